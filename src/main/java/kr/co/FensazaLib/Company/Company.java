/*
 * Gathers one company's settings in public fields and turns them into page addresses, a
 * preferences file name and the settings menu. MainActivity, LoginActivity and the push service
 * read it through AppMain.CompanyInfo. Addresses are built by plain string joins, so
 * eURL_DEFAULT_HOST must be set before any address is asked for, and a trailing slash on it would
 * show up doubled.
 */
package kr.co.FensazaLib.Company;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import kr.co.FensazaLib.Common.UrlAction;
import kr.co.FensazaLib.Control.TabControl;
import kr.co.FensazaLib.Fragment.LoginScreenType;
import kr.co.FensazaLib.MainActivity;

/*
회사별 설정입니다. 회사마다 상속하여 값을 바꿉니다.
 */
public class Company {
    public String AppName;
    public int Seq;
    public boolean DrmUse;
    public boolean GCMSendManageEnabled;
    public boolean EnabledSangSangOverlapStudy;
    /**
     * Decides in LoginActivity whether the login page is loaded from HtmlLoginPath.
     */
    public LoginScreenType AppLoginScreenType = LoginScreenType.HTML_LAYOUT;
    public String HtmlLoginPath;
    public String eURL_DEFAULT_HOST;

    // 설정 메뉴 항목 (주소 번호, 제목), 추가한 순서대로
    public final List<Pair<Integer, String>> ViewModelList = new ArrayList<Pair<Integer, String>>();

    public void setViewModel(int id, String title) {
        ViewModelList.add(new Pair<Integer, String>(id, title));
    }

    // 탭이 하나뿐인 회사는 탭바가 없습니다.
    public TabControl getTabControl() {
        return null;
    }

    public void CreateViewModel(Context context) {
        // Clearing first keeps the menu from growing each time MainActivity rebuilds it; a
        // subclass adds its entries with setViewModel after this.
        ViewModelList.clear();
    }

    public UrlAction getUrlAction() {
        return new UrlAction();
    }

    public String getUniqueAppName() {
        // With Seq 9602 this gives fensaza_9602, the preferences file where the signed-in user id
        // is kept.
        return "fensaza_" + Seq;
    }

    public String getUrl(Context context, int url_type) {
        return eURL_DEFAULT_HOST + "/" + url_type + ".html";
    }

    // 회사 전용 영역 /areas/<Seq>/ 의 주소
    public String getCustomUrl(Context context, int url_type) {
        return eURL_DEFAULT_HOST + "/areas/" + Seq + "/" + url_type + ".html";
    }

    public Class<?> getNextActivity(int message) {
        // MainActivity asks with message 100 when no user is signed in; this base returns
        // MainActivity whatever the message.
        return MainActivity.class;
    }
}

/*
 * Company settings for this app. The constructor fills the base fields: sequence 9602, DRM,
 * push-message tracking, the HTML login page and the default host. The overrides plug Kshp classes
 * and lists into the base Company: tab bar, URL rules, settings menu items, URL overrides and
 * login-screen routing.
 */
package kr.co.fensaza.MobileLearningCenterForKshp;

import android.content.Context;

import kr.co.FensazaLib.Common.UrlAction;
import kr.co.FensazaLib.Company.Company;
import kr.co.FensazaLib.Control.TabControl;
import kr.co.FensazaLib.Fragment.LoginScreenType;

public class MainCompany extends Company {
    public MainCompany() {
        super();
        AppName = "스마트캠퍼스";
        Seq = 9602;                         // Company SEQ 번호 설정 : 회사별로 다름
        DrmUse = true;
        GCMSendManageEnabled = true;             // PUSH한 메시지 확인 여부
        EnabledSangSangOverlapStudy = true;
        AppLoginScreenType = LoginScreenType.HTML_LAYOUT;
        HtmlLoginPath = "https://login.example/areas/9602/login.html";

        eURL_DEFAULT_HOST = "https://campus.example";
    }

    @Override
    public TabControl getTabControl() {
        return new KshpTabControl();
    }

    @Override
    public void CreateViewModel(Context context) {
        // The list is cleared first, so repeated calls rebuild the seven entries instead of
        // appending duplicates.
        ViewModelList.clear();
        setViewModel( 426, "공지사항" );
        setViewModel( 425, "친절상담" );
        setViewModel( 427, "회원정보 관리" );
        setViewModel( 445, "비밀번호 변경" );
        setViewModel( 421, "스케줄 알리미" );
        setViewModel( 422, "환경설정" );
        setViewModel( 423, "버전정보" );
    }

    @Override
    public UrlAction getUrlAction() {
        return new KshpUrlAction();
    }

    @Override
    public String getUniqueAppName() {
        // With the sequence set above, this yields "kshp_9602".
        return "kshp_" + Seq;
    }

    @Override
    public String getUrl(Context context, int url_type) {
        // The base URL is always computed, but for types 10 and 15 it is discarded and the custom
        // URL is returned instead.
        String rec =  super.getUrl(context, url_type);
        boolean change = (url_type == 10 || url_type == 15);

        if(change == false)
            return rec;

        return super.getCustomUrl(context,url_type);
    }

    @Override
    public Class<?> getNextActivity(int message) {
        switch (message)
        {
            // Messages 100 and 151 open KshpLoginActivity; all other messages follow the base
            // routing.
            case 100:
            case 151:
                return KshpLoginActivity.class;
        }

        return super.getNextActivity(message);
    }
}

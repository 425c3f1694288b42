/*
 * Robolectric tests of the signed-in main screen with this app's company. They check that the
 * application sets up the company and that the tab bar shows three tabs in their colours and loads
 * the tapped tab's page. They also check that the bar appears only on home addresses, that the
 * options menu lists the settings entries, and that page types 10 and 15 go to the company's own
 * area. Each test signs a user in first so that MainActivity builds its screen instead of going to
 * login.
 */
package kr.co.fensaza.MobileLearningCenterForKshp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenu;

import kr.co.FensazaLib.Common.AppMain;
import kr.co.FensazaLib.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity signedIn() {
        // commit writes synchronously, so the id is stored before MainActivity checks it;
        // kshp_9602 is the preferences file this company's screens are expected to read.
        app.getSharedPreferences("kshp_9602", 0).edit().putString("userid", "hong").commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start and resume, so the WebView has loaded its
        // first page.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private static void assertTabs(MainActivity main, String selected) {
        String[] titles = {"홈", "나의강의실", "설정"};
        assertEquals(titles.length, main.tabBar.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            TextView tab = (TextView) main.tabBar.getChildAt(i);
            // The selected tab gets the green and the others get the grey, for both text and icon.
            int color = Color.parseColor(titles[i].equals(selected) ? "#7cc149" : "#8e9cad");
            assertEquals(titles[i], tab.getText().toString());
            assertEquals(color, tab.getCurrentTextColor());
            // Index 1 of the compound drawables is the top one, where the circular icon sits.
            assertEquals(color, ((GradientDrawable) tab.getCompoundDrawables()[1]).getColor().getDefaultColor());
        }
    }

    @Test
    public void appStartsWithTheCompanyOnTheMainScreen() {
        assertTrue(app instanceof MainApplication);
        // Cleared first, so the check after onCreate proves that the application sets the company
        // itself.
        AppMain.CompanyInfo = null;
        app.onCreate();
        assertTrue(AppMain.CompanyInfo instanceof MainCompany);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void tabBarShowsTheTabsAndLoadsTheTappedOne() {
        MainActivity main = signedIn();
        assertEquals(Color.parseColor("#1c395b"), ((ColorDrawable) main.tabBar.getBackground()).getColor());
        assertTabs(main, "홈");
        // The first tab was selected by default, so its page type 401 was loaded.
        assertEquals("https://campus.example/401.html", shadowOf(main.webView).getLastLoadedUrl());
        // Tapping the second tab moves the highlight and loads type 405.
        main.tabBar.getChildAt(1).performClick();
        assertTabs(main, "나의강의실");
        assertEquals("https://campus.example/405.html", shadowOf(main.webView).getLastLoadedUrl());
    }

    @Test
    public void tabBarShowsOnlyOnHomeAddresses() {
        MainActivity main = signedIn();
        WebViewClient client = shadowOf(main.webView).getWebViewClient();
        // A content page on the company's host is expected to hide the bar, the site root to show
        // it, and another host to hide it.
        client.onPageFinished(main.webView, "https://campus.example/ImgClassroom/Contents/7");
        assertEquals(View.GONE, main.tabBar.getVisibility());
        client.onPageFinished(main.webView, "https://campus.example/");
        assertEquals(View.VISIBLE, main.tabBar.getVisibility());
        client.onPageFinished(main.webView, "https://elsewhere.example/");
        assertEquals(View.GONE, main.tabBar.getVisibility());
    }

    @Test
    public void settingsMenuListsTheEntriesAndLoadsTheChosenOne() {
        MainActivity main = signedIn();
        // The activity needs an action bar for the options menu to appear.
        assertNotNull(main.getSupportActionBar());
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        String[] titles = {"공지사항", "친절상담", "회원정보 관리", "비밀번호 변경", "스케줄 알리미", "환경설정", "버전정보"};
        assertEquals(titles.length, menu.size());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
        }
        // 445 is one entry's page type, and choosing it loads that page.
        main.onOptionsItemSelected(menu.findItem(445));
        assertEquals("https://campus.example/445.html", shadowOf(main.webView).getLastLoadedUrl());
    }

    @Test
    public void companyAreaAddressesForTypes10And15() {
        MainCompany company = new MainCompany();
        // Types 10 and 15 are expected under the company's area for Seq 9602, while other types
        // such as 401 stay at the host root.
        assertEquals("https://campus.example/areas/9602/10.html", company.getUrl(app, 10));
        assertEquals("https://campus.example/areas/9602/15.html", company.getUrl(app, 15));
        assertEquals("https://campus.example/401.html", company.getUrl(app, 401));
    }
}

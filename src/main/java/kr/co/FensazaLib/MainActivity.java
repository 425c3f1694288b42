/*
 * Main screen: a user with no stored id is sent to the sign-in screen; otherwise the screen shows
 * a full-height WebView with the company's tab bar below it. Tabs, options-menu entries and
 * addresses share one number, the page type, which Company.getUrl turns into the address the
 * WebView loads. After each page loads, the bar is shown only if the company has tabs and its
 * UrlAction calls the address home.
 */
package kr.co.FensazaLib;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import kr.co.FensazaLib.Common.AppMain;
import kr.co.FensazaLib.Company.Company;
import kr.co.FensazaLib.Control.TabControl;

/*
메인화면: 웹뷰와 그 아래의 탭바, 설정 메뉴.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String KEY_USER_ID = "userid";

    public WebView webView;
    public LinearLayout tabBar;
    public TabControl tabControl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Company company = AppMain.CompanyInfo;
        // The preferences file and key are the ones LoginActivity writes on sign-in.
        if (getSharedPreferences(company.getUniqueAppName(), MODE_PRIVATE).getString(KEY_USER_ID, null) == null) {
            startActivity(new Intent(this, company.getNextActivity(100)));
            finish();
            // Returning here stops the screen from being built for an activity that is already
            // finishing.
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each page load; tabBar is assigned below, before any page is loaded,
                // so it is set by the time this runs.
                tabBar.setVisibility(tabControl != null && company.getUrlAction().CheckHomeUrl(url) ? View.VISIBLE : View.GONE);
            }
        });
        // Height 0 with weight 1 lets the WebView take all the space left above the tab bar.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(this);
        root.addView(tabBar);
        setContentView(root);

        tabControl = company.getTabControl();
        if (tabControl == null) {
            tabBar.setVisibility(View.GONE);
            // Without tabs, the default host's root page is loaded and the bar stays hidden.
            webView.loadUrl(company.eURL_DEFAULT_HOST);
            return;
        }
        tabControl.container = tabBar;
        tabControl.listener = this;
        // Passing 0 lets the first tab added become selected, and its id gives the first page, for
        // example 401.
        tabControl.InitTab(0);
        webView.loadUrl(company.getUrl(this, tabControl.selected_tab));
    }

    @Override
    public void onClick(View tab) {
        // The tab's view id is its page type, and rebuilding the bar moves the highlight; for
        // example, id 405 loads .../405.html.
        tabControl.InitTab(tab.getId());
        webView.loadUrl(AppMain.CompanyInfo.getUrl(this, tab.getId()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The company's list is rebuilt before each menu is made; item ids are page types, listed
        // in the order they were added.
        AppMain.CompanyInfo.CreateViewModel(this);
        int order = 0;
        for (Pair<Integer, String> model : AppMain.CompanyInfo.ViewModelList) {
            menu.add(Menu.NONE, model.first, order++, model.second);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item id is treated as a page type, so id 445 loads .../445.html.
        webView.loadUrl(AppMain.CompanyInfo.getUrl(this, item.getItemId()));
        return true;
    }
}

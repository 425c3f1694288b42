/*
 * Shows the company's login page in a WebView and lets the page sign the user in through a
 * JavaScript bridge. Signing in stores the user id where MainActivity looks for it, then opens
 * MainActivity and closes this screen.
 */
package kr.co.FensazaLib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import kr.co.FensazaLib.Common.AppMain;
import kr.co.FensazaLib.Company.Company;
import kr.co.FensazaLib.Fragment.LoginScreenType;

/*
로그인 화면: 로그인 페이지가 자바스크립트 인터페이스(window.FensazaLogin.login)로 로그인 정보를 넘깁니다.
 */
public class LoginActivity extends Activity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Company company = AppMain.CompanyInfo;
        // Only the HTML layout is handled; with any other type, no content view is set.
        if (company.AppLoginScreenType == LoginScreenType.HTML_LAYOUT) {
            webView = new WebView(this);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new Object() {
                // The WebView calls this on a background thread, so the work is moved to the UI
                // thread before it touches the activity.
                @JavascriptInterface
                public void login(final String userid, final String jumin) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DoLoginAction(userid, jumin);
                        }
                    });
                }
            }, "FensazaLogin");
            webView.loadUrl(company.HtmlLoginPath);
            setContentView(webView);
        }
    }

    public void DoLoginAction(String userid, String jumin) {
        // apply updates memory at once and writes to disk later, so MainActivity, which starts
        // next, already sees the id.
        getSharedPreferences(AppMain.CompanyInfo.getUniqueAppName(), MODE_PRIVATE).edit()
                .putString(MainActivity.KEY_USER_ID, userid).apply();
        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps Back from returning to the login page.
        finish();
    }
}

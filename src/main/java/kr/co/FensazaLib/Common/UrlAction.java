/*
 * Compares a page's host with the company's default host, ignoring case, so a URL with no host
 * never counts as home.
 */
package kr.co.FensazaLib.Common;

import android.net.Uri;

/*
메인화면(탭바)을 보여줄 주소인지 판단합니다.
 */
public class UrlAction {
    public boolean CheckHomeUrl(String url) {
        String host = Uri.parse(AppMain.CompanyInfo.eURL_DEFAULT_HOST).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }
}

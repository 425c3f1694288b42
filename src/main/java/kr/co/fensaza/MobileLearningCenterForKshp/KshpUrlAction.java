/*
 * Removes four lecture and classroom paths from the home-page check and leaves every other URL to
 * the base rule.
 */
package kr.co.fensaza.MobileLearningCenterForKshp;

import kr.co.FensazaLib.Common.UrlAction;

/*
메인하면으로 연결되는 주소를 결정합니다.
 */
public class KshpUrlAction extends UrlAction {
    @Override
    public boolean CheckHomeUrl(String url) {
        // The URL is lowercased so matching ignores case, e.g. "/ImgClassroom/Series" also returns
        // false; a null url throws here.
        String lowercaseUrl = url.toLowerCase();
        if (lowercaseUrl.contains("/lecture/categorygroup") || lowercaseUrl.contains("/imgcategory/contents") ||
                lowercaseUrl.contains("/imgclassroom/series") || lowercaseUrl.contains("/imgclassroom/contents"))
            return false;

        return super.CheckHomeUrl(url);
    }
}

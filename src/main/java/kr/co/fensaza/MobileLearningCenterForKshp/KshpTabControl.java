/*
 * Tab bar with five fixed colour strings and default icons; InitTab records the selected id,
 * initialises the container, then adds three tabs with ids 401, 405 and 420 and Korean labels.
 */
package kr.co.fensaza.MobileLearningCenterForKshp;

import kr.co.FensazaLib.Control.TabControl;
import kr.co.FensazaLib.Control.TabIconType;

/*
사용자 탭바를 구성하기 위해 사용합니다.
단일 Tab 사용시에는 필요하지 않습니다.
 */
public class KshpTabControl extends TabControl {
    public KshpTabControl() {
        super("#1c395b", "#8e9cad", "#8e9cad", "#7cc149", "#7cc149");
        setIconType(TabIconType.DEFAULT);
    }

    @Override
    public void InitTab(int tab_id) {
        selected_tab = tab_id;
        InitTabContainer();
        initAddTabView(401, "홈");
        initAddTabView(405, "나의강의실");
        initAddTabView(420, "설정");
    }
}

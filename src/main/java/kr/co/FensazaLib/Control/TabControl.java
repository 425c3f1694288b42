/*
 * Builds a bottom tab bar of text tabs inside a LinearLayout the caller supplies. It colours the
 * selected tab differently and hands every tap to one shared click listener. MainActivity sets
 * container and listener, then calls InitTab, which records the selection and clears the bar. Tabs
 * are then added one by one with initAddTabView, and their view ids carry the page type that the
 * screen loads.
 */
package kr.co.FensazaLib.Control;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/*
화면 아래의 탭바입니다. 탭을 누르면 그 탭의 번호를 화면(listener)에 넘깁니다.
 */
public class TabControl {
    public int selected_tab;
    public LinearLayout container;
    public View.OnClickListener listener;

    private final int barColor, textColor, iconColor, selectedTextColor, selectedIconColor;
    private TabIconType iconType;

    /**
     * Colour strings are parsed once here; a malformed string makes the constructor throw
     * IllegalArgumentException.
     */
    public TabControl(String barColor, String textColor, String iconColor, String selectedTextColor, String selectedIconColor) {
        this.barColor = Color.parseColor(barColor);
        this.textColor = Color.parseColor(textColor);
        this.iconColor = Color.parseColor(iconColor);
        this.selectedTextColor = Color.parseColor(selectedTextColor);
        this.selectedIconColor = Color.parseColor(selectedIconColor);
    }

    public void setIconType(TabIconType iconType) {
        this.iconType = iconType;
    }

    // 탭바를 만듭니다. selected_tab이 0이면 첫 탭이 선택됩니다.
    public void InitTab(int tab_id) {
        selected_tab = tab_id;
        InitTabContainer();
    }

    /**
     * Needs container set first; removing the old tabs lets InitTab rebuild the whole bar on every
     * tap.
     */
    public void InitTabContainer() {
        container.removeAllViews();
        container.setBackgroundColor(barColor);
    }

    public void initAddTabView(int id, String title) {
        // When InitTab was given 0, the first tab added takes the selection; an id that matches no
        // tab leaves every tab unselected.
        if (selected_tab == 0) selected_tab = id;
        boolean selected = (id == selected_tab);

        TextView tab = new TextView(container.getContext());
        tab.setId(id);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(selected ? selectedTextColor : textColor);
        if (iconType == TabIconType.DEFAULT) {
            // This is 24 dp in pixels, for example 48 at density 2.0; with no icon type set, tabs
            // show text only.
            int size = (int) (24 * container.getResources().getDisplayMetrics().density);
            GradientDrawable icon = new GradientDrawable();
            icon.setShape(GradientDrawable.OVAL);
            icon.setColor(selected ? selectedIconColor : iconColor);
            icon.setSize(size, size);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
        tab.setOnClickListener(listener);
        // Width 0 with weight 1 splits the bar evenly among the tabs.
        container.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}

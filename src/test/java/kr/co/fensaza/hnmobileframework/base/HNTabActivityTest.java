/*
 * Robolectric test of HNTabActivity. It checks that there are four tabs titled from the tab_list
 * array and a ViewPager whose first page shows 1. It also checks that selecting the third tab
 * switches the pager and creates that page's fragment.
 */
package kr.co.fensaza.hnmobileframework.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.fensaza.hnmobileframework.R;

@RunWith(RobolectricTestRunner.class)
public class HNTabActivityTest {
    @Test
    public void fourTitledTabsEachWithItsPage() {
        HNTabActivity activity = Robolectric.buildActivity(HNTabActivity.class).setup().get();
        String[] titles = activity.getResources().getStringArray(R.array.tab_list);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TextView first = pager.getChildAt(0).findViewById(R.id.text_view);
        assertEquals("1", first.getText().toString());

        tabs.getTabAt(2).select();
        // Selecting a tab posts the page change to the main looper, so that work is run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so this
        // finds the fragment at position 2.
        assertNotNull(activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":2").getView());
    }
}

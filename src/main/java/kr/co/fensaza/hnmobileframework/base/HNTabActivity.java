/*
 * Tab screen that pairs a ViewPager with a TabLayout: onCreate loads the titles from a string
 * array resource, gives the pager a TabPagerAdapter and links the tab strip to it. The adapter
 * reports four pages, builds an HNFragment for every position and reads each title from the
 * activity's tabTitles through getTabTitles. Each HNFragment inflates one item layout and shows
 * how often its own view was built.
 */
package kr.co.fensaza.hnmobileframework.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import kr.co.fensaza.hnmobileframework.R;

public class HNTabActivity extends AppCompatActivity {
    /**
     * Filled in onCreate before the adapter is attached, so getPageTitle can index it; it needs at
     * least four entries, or a title lookup throws ArrayIndexOutOfBoundsException.
     */
    public String[] tabTitles;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //화면 설정
        setContentView(R.layout.hn_view_pager);

        //탭 타이틀 설정
        tabTitles = getResources().getStringArray(R.array.tab_list);

        //ViewPager 세팅
        ViewPager viewPager = findViewById(R.id.viewpager);
        //Fragment를 보여줄 ViewPager의 Adapter 생성 및 설정
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));

        //TabLayout을 보여줄 layout 설정
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        //ViewPager를 TabLayout에 설정
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public static String[] getTabTitles(HNTabActivity hnTabActivity) {
        return hnTabActivity.tabTitles;
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Holds the fragment made by the latest getItem call, which is not necessarily the one on
         * screen.
         */
        public Fragment currentFragment = new Fragment();

        public TabPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every branch creates a fresh HNFragment, so the position only decides which page the
            // pager asked for.
            switch (position){
                case 0:
                    currentFragment = new HNFragment();
                    break;
                case 1:
                    currentFragment = new HNFragment();
                    break;
                case 2:
                    currentFragment = new HNFragment();
                    break;
                case 3:
                    currentFragment = new HNFragment();
                    break;
                case 4:
                    currentFragment = new HNFragment();
                    break;
                default:
                    currentFragment = new HNFragment();
                    break;
            }

            return currentFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // The titles are read from the enclosing activity instance, e.g. position 0 returns
            // tabTitles[0].
            return getTabTitles(HNTabActivity.this)[position];

        }

        @Override
        public int getCount() {
            // Fixed at four, whatever the length of tabTitles.
            return 4;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, so each page keeps the same id.
            return position;
        }
    }


    public static class HNFragment extends Fragment {
        public int clickCount;


        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            LinearLayout tabContentView = (LinearLayout) inflater.inflate(R.layout.hn_view_pager_item, container, false);
            TextView textView = tabContentView.findViewById(R.id.text_view);
            // The counter lives on the fragment instance, so its first view shows 1 and each later
            // view built by the same instance shows one more.
            clickCount += 1;
            textView.setText(String.valueOf(clickCount));

            return tabContentView;
        }


    }
}

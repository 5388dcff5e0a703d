/*
 * Shows four ranking lists as swipeable tabs over the message-center tab layout. The fragments are
 * made once in onCreate and handed out by position, and the tab strip takes its labels from the
 * pager adapter.
 */
package com.garronex.moreActivity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvalia.voicechange.R;
import com.google.android.material.tabs.TabLayout;
import com.garronex.RankingChild.RankListFragment;
import com.garronex.infra.ui.BaseActivity;

/**
 * 语音包排行：RankListFragment 的 id 1..4 各一页，"index" 为起始页
 */
public class AllSortsActivity extends BaseActivity {

    // id 1/2: all packs by likes, 3: last week, 4: 原创
    private String[] mTabTitles = {"热门", "总榜", "周榜", "原创"};
    /**
     * Position p holds the list for ranking id p + 1.
     */
    private Fragment[] mFragmentArrays = new Fragment[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.message_back).setOnClickListener(view -> finish());
        TextView title = findViewById(R.id.message_title);
        title.setText("排行榜");
        TabLayout tabLayout = findViewById(R.id.message_tab);
        ViewPager viewPager = findViewById(R.id.message_viewpager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        for (int i = 0; i < mFragmentArrays.length; i++) {
            mFragmentArrays[i] = RankListFragment.newInstance(i + 1);
        }
        // FragmentPagerAdapter finds fragments it already added in the FragmentManager by tag, so
        // after re-creation the restored fragments are shown and the newly made ones in the array
        // are not used.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentArrays[position];
            }

            @Override
            public int getCount() {
                return mFragmentArrays.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabTitles[position];
            }
        });
        // Tabs are built from getPageTitle, so the title array and the fragment array must have
        // the same length.
        tabLayout.setupWithViewPager(viewPager);
        // ViewPager clamps an out-of-range index to the nearest page; without the extra the first
        // tab opens.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    @Override
    protected int getLayout() {
        // Same tab layout as the message center.
        return R.layout.activity_message_center;
    }
}

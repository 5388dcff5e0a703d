/*
 * Builds a screen of swipeable tabs from the launching intent's extras. The "title" string labels
 * the header. The "type" int and that title choose which fragment backs each tab, and the
 * "tabTitle" array sets both how many pages there are and their labels. onCreate fills
 * mFragmentArrays index-aligned with mTabTitles before the inner adapter reads both arrays by
 * position.
 */
package com.garronex.mypage;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvalia.voicechange.R;
import com.google.android.material.tabs.TabLayout;
import com.garronex.RankingChild.VoiceActorFragment;
import com.garronex.infra.ui.BaseActivity;

/**
 * 标签页容器：extras "title"、"type"、"tabTitle"，每个 tabTitle 一页
 */
public class MessageCenterActivity extends BaseActivity {

    /**
     * Type value that makes tab i a VoiceActorFragment built with index i, whatever the screen
     * title.
     */
    public static final int AUTHORS_RANK = 1;

    private String[] mTabTitles;
    private Fragment[] mFragmentArrays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras with a "tabTitle" array, because its length sizes the
        // fragment array below.
        Bundle bundle = getIntent().getExtras();
        String titleText = bundle.getString("title");
        int type = bundle.getInt("type");
        mTabTitles = bundle.getStringArray("tabTitle");

        findViewById(R.id.message_back).setOnClickListener(view -> finish());
        TextView title = findViewById(R.id.message_title);
        title.setText(titleText);
        TabLayout tabLayout = findViewById(R.id.message_tab);
        ViewPager viewPager = findViewById(R.id.message_viewpager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Branch order matters: type wins over title. With type 1 and three titles, tabs get
        // VoiceActorFragment 0, 1 and 2. With the title "我的作品" and any other type, tab 0 gets
        // LeftFragment and every later tab gets RightFragment.
        mFragmentArrays = new Fragment[mTabTitles.length];
        for (int i = 0; i < mTabTitles.length; i++) {
            if (type == AUTHORS_RANK) {
                // 0 = 总榜, 1 = 新人榜
                mFragmentArrays[i] = VoiceActorFragment.newInstance(i);
            } else if ("我的作品".equals(titleText)) {
                // Both pages load only when given the screen title, not the tab title.
                mFragmentArrays[i] = i == 0 ? LeftFragment.newInstance(titleText) : RightFragment.newInstance(titleText);
            } else {
                // A bare Fragment, so a tab falling through both branches shows an empty page.
                mFragmentArrays[i] = new Fragment();
            }
        }
        // The adapter is attached before setupWithViewPager so the tab layout builds its tabs from
        // getPageTitle.
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Serves the instances built in onCreate rather than creating new ones; both arrays share one
     * length, so getCount bounds both lookups.
     */
    final class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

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
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_message_center;
    }
}

/*
 * Sets up a studio screen with a back button, a title and two tabs in a ViewPager. Both tabs are
 * WorkPackageFragment instances that differ only in their tab name. The pager adapter serves the
 * fragments and their titles from two parallel arrays of equal length.
 */
package com.garronex.mypage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvalia.voicechange.R;
import com.google.android.material.tabs.TabLayout;
import com.garronex.Tool.MyLog;
import com.garronex.infra.ui.BaseActivity;

/**
 * 工作室的内容
 */
public class WorkActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] mTabTitles;

    private Fragment[] mFragmentArrays = new Fragment[2];


    @SuppressLint({"WrongConstant", "DefaultLocale"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageButton back = findViewById(R.id.message_back);
        back.setOnClickListener(view -> finish());
        TextView title = findViewById(R.id.message_title);
        title.setText("工作室");
        tabLayout = findViewById(R.id.message_tab);
        viewPager = findViewById(R.id.message_viewpager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Titles and fragments are filled before the adapter is attached, because the adapter
        // reads both arrays by page position.
        mTabTitles = new String[2];
        mTabTitles[0]="语音包";
        mTabTitles[1]="语音包2";
        mFragmentArrays[0] = WorkPackageFragment.newInstance(mTabTitles[0]);
        mFragmentArrays[1] = WorkPackageFragment.newInstance(mTabTitles[1]);
        MyLog.log("=====start===");
        MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Linking the tabs after setAdapter lets TabLayout build one tab per page, labelled from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

    }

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
            // The page count comes from the fragment array, so mTabTitles needs at least as many
            // entries for getPageTitle.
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

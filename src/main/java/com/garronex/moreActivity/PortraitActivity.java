/*
 * Shows the avatar browser as two swipeable tabs, 最热 and 最新, each backed by its own fragment, plus
 * a back button and a complaint notice dialog. initView fills parallel fragment and title arrays,
 * and a FragmentPagerAdapter serves those arrays to a ViewPager that TabLayout is linked to.
 */
package com.garronex.moreActivity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvalia.voicechange.R;
import com.google.android.material.tabs.TabLayout;
import com.garronex.infra.ui.BaseActivity;

public class PortraitActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Parallel arrays: index i holds the fragment and the tab title of page i, and their length
     * sets the page count.
     */
    private Fragment[] mFragmentArrays = new Fragment[2];
    private String[] mTabTitles = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //返回按钮
        ImageButton portraitBack=findViewById(R.id.portrait_back);
        portraitBack.setOnClickListener(v -> {
            finish();
        });

        //投诉按钮
        Button portraitComplaint=findViewById(R.id.portrait_complaint);
        portraitComplaint.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(PortraitActivity.this);
            builder.setTitle("投诉须知");
            builder.setMessage("您好，本APP中的所有头像搜集自网络，如果您发现了侵权，请出示相关证据，联系相关工作人员，谢谢合作");
            builder.setPositiveButton("确定", (dialog, which) -> builder.show().dismiss());
            builder.show();
        });

        //页面主体
        tabLayout=findViewById(R.id.portrait_tab);
        viewPager=findViewById(R.id.portrait_viewpager);
        initView();

    }

    //页面主体控制
    private void initView() {
        mTabTitles[0] = "最热";
        mTabTitles[1] = "最新";
        // Fixed mode gives both tabs equal width instead of scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        mFragmentArrays[0] = HottestImgFragment.newInstance(0);
        mFragmentArrays[1] = NewestImgFragment.newInstance(1);
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager takes the tab labels from getPageTitle, so the titles must be filled
        // before this call.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Serves the fragments already built in initView rather than creating new ones; the pager asks
     * for a page only when its fragment is not yet in the FragmentManager.
     */
    final class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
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
        return R.layout.activity_portrait;
    }
}

/*
 * Shows a screen of 28 swipeable tabs, each a ReleaseFragment built for one title, with a back
 * button that closes the screen and a button that opens OriginalActivity. onCreate wires the
 * buttons and finds the tab strip and pager, then calls initView. initView fills the fragment
 * array from the title array and hands both to an inner FragmentPagerAdapter, which serves
 * fragments and tab titles by position. The tab strip is linked to the pager last, so its tabs
 * take their labels from getPageTitle.
 */
package com.garronex.publish;

import android.content.Intent;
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
import com.garronex.moreActivity.OriginalActivity;

public class ReleaseActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;

    private String[] mTabTitles;
    /**
     * Fixed at 28 slots. initView reads mTabTitles[i] for each slot, so the title array must hold
     * at least this many entries or the loop throws ArrayIndexOutOfBoundsException.
     */
    private Fragment mFragmentArrays[] = new Fragment[28];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageButton imageButton = findViewById(R.id.release_back);
        imageButton.setOnClickListener(v -> finish());
        Button originalButton = findViewById(R.id.release_original);
        originalButton.setOnClickListener(v -> startActivity(new Intent(ReleaseActivity.this, OriginalActivity.class)));
        tabLayout = findViewById(R.id.release_tab);
        viewPager = findViewById(R.id.release_viewpager);
        // Must run after tabLayout and viewPager are assigned, since initView uses both.
        initView();
    }

    private void initView() {
        mTabTitles = new String[]{"最新", "最热", "吃鸡", "妹子", "小哥哥", "游戏", "影视", "萝莉", "大叔", "御姐", "唱歌", "聊天",
                "伪音", "暖男", "王者荣耀", "英雄联盟", "软妹子", "女汉子", "二次元", "正太", "土味", "古风", "撩人", "怼人",
                "抒情", "动漫", "节日", "沙雕"};
        for (int i = 0; i < mFragmentArrays.length; i++) {
            mFragmentArrays[i] = ReleaseFragment.newInstance(mTabTitles[i]);
        }
        myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myViewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * getCount uses the fragment array length while getPageTitle indexes the title array, so the
     * two arrays line up position by position; with 28 of each, page 5 shows mFragmentArrays[5]
     * under the label mTabTitles[5].
     */
    final class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragmentArrays[i];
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
        return R.layout.activity_release;
    }
}

/*
 * Shows one topic's details: the header name, post count and image come from the TopicData
 * parcelable in the intent, with two tabs of MomentFragment for that topic below them. initView
 * fills the title and fragment arrays before it gives the adapter to the ViewPager.
 * setupWithViewPager then builds the tabs from the adapter's page titles.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvalia.voicechange.R;
import com.google.android.material.tabs.TabLayout;
import com.garronex.Data.TopicData;
import com.garronex.Tool.GetURLImg;
import com.garronex.infra.ui.BaseActivity;

import java.util.Locale;

public class TopicDetailActivity extends BaseActivity{
    private TopicData topicData;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Fragments and titles share indexes, and the adapter reads both arrays, so they must be
     * filled before setAdapter.
     */
    private Fragment[] mFragmentArrays = new Fragment[2];
    private String[] mTabTitles = new String[2];


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        topicData = intent.getParcelableExtra("topic");

        tabLayout = findViewById(R.id.topic_tabLayout);
        viewPager = findViewById(R.id.topic_viewpager);

        ImageButton back = findViewById(R.id.topic_back);
        back.setOnClickListener(v -> finish());

        TextView name = findViewById(R.id.topic_item_name);
        name.setText(topicData.getTopicName());

        TextView amount = findViewById(R.id.topic_item_amount);
        // Locale.CHINA fixes how the count's digits are formatted, whatever the device locale.
        amount.setText(String.format(Locale.CHINA,"共%d条动态",topicData.getTopicCount()));

        ImageView img = findViewById(R.id.topic_img);
        ImageView coverImg = findViewById(R.id.topic_cover);
        GetURLImg.setBitmap(topicData.getTopicImgUrl(),img);


        initView();
    }

    private void initView() {
        mTabTitles[0] = "最新";
        mTabTitles[1] = "最热";
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // The same topic with mode 0 for the "最新" tab and 1 for "最热"; each index must match the
        // title array.
        mFragmentArrays[0] = MomentFragment.newInstance(topicData,0);
        mFragmentArrays[1] = MomentFragment.newInstance(topicData,1);

        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_topic_detail;
    }

    /**
     * Returns the fragments built in initView rather than creating new ones, and its count follows
     * the array length of 2.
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

}

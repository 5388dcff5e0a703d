/*
 * Hosts the social section: four tabs (newest, recommended, following, topics) in a ViewPager
 * bound to a TabLayout, plus a publish button. The button opens ReleaseMomentActivity only when
 * the login check passes and PublishLimit allows another moment. A RESULT_OK reply on request 110
 * then records the publish in PublishLimit and calls the SDK's showAppComment.
 */
package com.garronex.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvalia.voicechange.R;
import com.google.android.material.tabs.TabLayout;
import com.garronex.MyApplication;
import com.garronex.Tool.MyUtil;
import com.garronex.Tool.PublishLimit;
import com.perfectgames.mysdk.Util;

import java.util.Locale;

public class SocialFragment extends Fragment {

    private Activity mContext;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Pages are built once in initView and kept here; getItem hands back these same instances by
     * position.
     */
    private Fragment[] mFragmentArrays = new Fragment[4];
    private String[] mTabTitles = new String[4];

    public static Fragment newInstance() {
        return new SocialFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 matches the request started by the publish button, so the count goes up only after a
        // moment was actually saved.
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            PublishLimit.getInstance().doDynamic();
            MyApplication.mSdk.showAppComment(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        View root = inflater.inflate(R.layout.activity_social, container, false);
        Button dynamics = root.findViewById(R.id.social_dynamics);
        dynamics.setOnClickListener(v -> {
            // Goes on only when showLoginDialog returns true.
            if (MyUtil.showLoginDialog(mContext, "发布动态")) {
                PublishLimit lim = PublishLimit.getInstance();
                if (lim.dynamicEnable()) {
                    Intent intent = new Intent(mContext, ReleaseMomentActivity.class);
                    startActivityForResult(intent, 110);
                } else {
                    // Tells which limit blocked the publish: the daily cap, or else the interval.
                    // The remaining seconds are lastDynamicTime + INTERVAL minus now, truncated by
                    // integer division; for example, 45,500 ms left shows 45.
                    if (lim.getDynamicCount() >= PublishLimit.MAX_DYNAMIC) {
                        Util.showRedToast(String.format(Locale.CHINA, "每日最多发布%d条动态，请明日再来", PublishLimit.MAX_DYNAMIC));
                    } else {
                        long remain = (lim.getLastDynamicTime() + PublishLimit.INTERVAL - System.currentTimeMillis()) / 1000;
                        Util.showRedToast(String.format(Locale.CHINA, "动态发布间隔不得小于%d分钟，%d秒后再试", 1, remain));
                    }
                }
            }
        });

        tabLayout = root.findViewById(R.id.tab_layout);
        viewPager = root.findViewById(R.id.tab_viewpager);
        initView();
        return root;
    }

    private void initView() {
        mTabTitles[0] = "最新";
        mTabTitles[1] = "推荐";
        mTabTitles[2] = "关注";
        mTabTitles[3] = "话题";
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        mFragmentArrays[0] = NewestFragment.newInstance(0);
        mFragmentArrays[1] = PromotionFragment.newInstance(1);
        mFragmentArrays[2] = AttentionFragment.newInstance(2);
        mFragmentArrays[3] = TopicFragment.newInstance(3);


        // The child fragment manager ties the pages to this fragment's lifecycle.
        MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    final class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentArrays[position];
        }

        @Override
        public int getCount() {
            // The count is fixed at four, matching the titles array indexed by getPageTitle.
            return mFragmentArrays.length;
        }

        //ViewPager与TabLayout绑定后，这里获取到PageTitle就是Tab的Text
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }
    }
}

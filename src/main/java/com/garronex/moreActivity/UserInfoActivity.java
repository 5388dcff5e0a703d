/*
 * Profile screen for one user, looked up in the shared State by the "id" string in the launching
 * intent. onCreate fills the header with the user's id, avatar, a blurred copy of the avatar as
 * the cover, name, gender icon, level info, introduction, and like, followee and follower counts.
 * It also wires the follow, back and contact buttons. initView then puts one tab, holding a
 * VoiceFragment for the user's object id, into a ViewPager linked to the TabLayout.
 */
package com.garronex.moreActivity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvalia.voicechange.R;
import com.google.android.material.tabs.TabLayout;
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.Tool.GetURLImg;
import com.garronex.Tool.MyUtil;
import com.garronex.infra.ui.BaseActivity;

public class UserInfoActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * One slot each; the pager adapter reads both arrays, so the tab count and titles follow their
     * length and order.
     */
    private Fragment[] mFragmentArrays = new Fragment[1];
    private String[] mTabTitles = new String[1];
    private String id;
    private UserData userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry an id that State can resolve, as the code below reads userData
        // directly.
        id = getIntent().getStringExtra("id");
        userData = State.getInstance().getUserData(id);
        tabLayout = findViewById(R.id.info_tabLayout);
        viewPager = findViewById(R.id.info_viewpager);

        ((TextView)findViewById(R.id.info_id)).setText("ID:"+userData.getUserId());
        Button focusBtn = findViewById(R.id.info_attention);

        findViewById(R.id.info_back).setOnClickListener(v-> finish());
        MyUtil.initFollowBtn(this,focusBtn,userData.getUser());
        // The contact button only shows a long toast.
        findViewById(R.id.info_connect).setOnClickListener(v-> Toast.makeText(this,"暂未开通",Toast.LENGTH_LONG).show());

        ImageView userImg = findViewById(R.id.info_userImg);
        ImageView cover = findViewById(R.id.info_cover);
        GetURLImg.setBlurBitmap(this,userData.getUserImg(),cover,false);
        GetURLImg.setBitmap(userData.getUserImg(),userImg);
        ((TextView)findViewById(R.id.info_userName)).setText(userData.getNickName());
        ((ImageView)findViewById(R.id.info_sex)).setImageResource(userData.getGenderIcon());

        // The level background, level and honour views are passed to MyUtil to be filled from
        // userData.
        MyUtil.initUserLevelInfo(userData,findViewById(R.id.info_userLevelBg),findViewById(R.id.info_userLevel),findViewById(R.id.info_userHonour));

        ((TextView)findViewById(R.id.info_introduce)).setText(userData.getIntroduce());
        ((TextView)findViewById(R.id.info_praise)).setText(String.format("%d 获赞", userData.getLikesNum()));
        ((TextView)findViewById(R.id.info_attente)).setText(String.format("%d 关注", userData.getFolloweeNum()));
        ((TextView)findViewById(R.id.info_fans)).setText(String.format("%d 粉丝", userData.getFollowerNum()));

        // Runs after userData is set, since the tab's fragment is built from its object id.
        initView();
    }

    private void initView() {
        mTabTitles[0] = "语音包";
        mFragmentArrays[0] = VoiceFragment.newInstance(userData.getObjectId());

        // The adapter is set before setupWithViewPager so the tabs can take their titles from
        // getPageTitle.
        MyViewPagerAdapter mAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    final class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) { super(fm); }

        @Override
        public Fragment getItem(int position) { return mFragmentArrays[position]; }

        @Override
        public int getCount() { return mFragmentArrays.length; }

        @Override
        public CharSequence getPageTitle(int position) { return mTabTitles[position]; }

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_user_info;
    }
}

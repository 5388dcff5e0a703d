/*
 * Shows a titled screen whose tabs and pages come from intent extras. "title" sets the header,
 * "tabs" gives one page per string, and "isExpand" is passed to every ExpandFragment. If "btnText"
 * is present, the header button shows that text, moves to the parent's end and does nothing when
 * clicked. Without it, the button opens ExpandEditActivity for a logged-in user, or otherwise
 * offers a login dialog. tabLayout and viewPager must be looked up before initView builds the
 * fragments and binds the adapter.
 */
package com.garronex.moreActivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvalia.voicechange.R;
import com.google.android.material.tabs.TabLayout;
import com.garronex.Data.State;
import com.garronex.Tool.MyDialog;
import com.garronex.home.LoginActivity;
import com.garronex.infra.ui.BaseActivity;

/**
 * Silences the deprecation warning from the single-argument FragmentPagerAdapter constructor used
 * by the inner adapter.
 */
@SuppressWarnings("deprecation")
public class ExpandActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] mTabTitles;
    private Fragment[] mFragmentArrays;
    private boolean isExpand;
    @Override
    protected int getLayout() {
        return R.layout.activity_expand;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Extras must be present, and "tabs" must be set, because initView reads the length of
        // mTabTitles.
        Bundle extras = intent.getExtras();
        String title = extras.getString("title");
        String btnInfo = extras.getString("btnText");
        mTabTitles = extras.getStringArray("tabs");
        // getBoolean gives false when "isExpand" is absent.
        isExpand = extras.getBoolean("isExpand");
        ((TextView)findViewById(R.id.expand_title)).setText(title);
        ((ImageButton)findViewById(R.id.expand_back)).setOnClickListener(view ->{
            finish();
        });
        Button btn = findViewById(R.id.expand_edit_info);
        if (btnInfo != null) {
            btn.setText(btnInfo);
            btn.setTextSize(15f);
            btn.setBackgroundResource(R.color.tab_color);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            btn.setLayoutParams(layoutParams);
            // The button stays clickable but does nothing while it carries custom text.
            btn.setOnClickListener(view -> {});
        }else{
            btn.setOnClickListener(view ->{
                // Login state is read at click time, so logging in later makes the edit screen
                // reachable without recreating this activity.
                if(State.getInstance().isLogin){
                    startActivity(new Intent(ExpandActivity.this,ExpandEditActivity.class));
                }else {
                    MyDialog myDialog = new MyDialog(ExpandActivity.this);
                    myDialog.setTitleText("登录确认");
                    myDialog.setContentText("您好，请先登录在使用");
                    myDialog.setCancelText("取消");
                    myDialog.setDetermineText("登录");
                    myDialog.setBackOnClickListener(myDialog::dismiss);
                    myDialog.setDetermineOnClickListener(() ->{
                        startActivity(new Intent(ExpandActivity.this,LoginActivity.class));
                        // The dialog is dismissed after starting LoginActivity, so it is gone when
                        // the user comes back.
                        myDialog.dismiss();
                    });
                    myDialog.show();
                }
            });
        }

        tabLayout = findViewById(R.id.expand_tab);
        viewPager = findViewById(R.id.expand_viewpager);

        initView();

    }
    //初始化视图
    private void initView() {
        //创建与Tab个数相同的Tabfragment
        mFragmentArrays = new Fragment[mTabTitles.length];
        for (int i = 0; i < mTabTitles.length; i++) {
            // Fragment i gets index i and title i, so each page matches its tab.
            mFragmentArrays[i] = ExpandFragment.newInstance(i, mTabTitles[i], isExpand);
        }
        //设置ViewPager适配器
        MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        // The adapter hands out the fragments already built in mFragmentArrays instead of creating
        // new ones in getItem.
        viewPager.setAdapter(pagerAdapter);
        // 将TabLayout和ViewPager关联起来。
        tabLayout.setupWithViewPager(viewPager);
    }
    /**
     * Reads the outer arrays directly, so it must not be used before initView has filled
     * mFragmentArrays.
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
            // The page count equals the number of tab titles; an empty "tabs" array gives no
            // pages.
            return mFragmentArrays.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager labels each tab from this method, so tab text comes from
            // mTabTitles.
            return mTabTitles[position];
        }
    }
}

/*
 * Search screen with an edit field, a cancel button and a tab strip tied to a ViewPager of result
 * fragments. A submitted term is written into the shared State singleton's key, and the fragments
 * read that key whenever they refresh or load another page. The page shown at that moment is also
 * told directly to refresh with the typed text. Leaving by the cancel button or by back clears the
 * key, and the fragments skip loading while it is null.
 */
package com.garronex.moreActivity;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvalia.voicechange.R;
import com.google.android.material.tabs.TabLayout;
import com.garronex.Data.State;
import com.garronex.infra.ui.BaseActivity;

public class SearchActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private Fragment[] mFragmentArrays = new Fragment[1];
    private String[] mTabTitles = new String[1];

    private SearchPackageFragment fragment1;
    private SearchVoiceFragment fragment2;
    private SearchUserFragment fragment3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Button button = findViewById(R.id.search_cancel);
        // Clearing key before finish means a later visit starts without a term, because the
        // fragments load nothing while key is null.
        button.setOnClickListener(v->{
            State.getInstance().key=null;
            finish();
        });
        final EditText editText = findViewById(R.id.search_edit);
        editText.setHint("输入关键字");
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's Done action starts a search. Returning false reports the action
            // as not consumed.
            if (actionId==EditorInfo.IME_ACTION_DONE){
                String text=editText.getText().toString();
                State.getInstance().key=text;
                // The current pager page decides which fragment refreshes: 0 for packages, 1 for
                // voices, 2 for users.
                int index=viewPager.getCurrentItem();
                if (index==0){
                    System.out.println("语音包搜索");
                    fragment1.refresh(text);
                }else if (index==1){
                    System.out.println("语音搜索");
                    fragment2.refresh(text);
                }else if (index==2){
                    System.out.println("用户搜索");
                    fragment3.refresh(text);
                }
            }
            return false;
        });
        editText.requestFocus();

        tabLayout = findViewById(R.id.search_tab);
        viewPager = findViewById(R.id.search_viewpager);
        // initView must run after tabLayout and viewPager are assigned, since it configures both.
        initView();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_search;
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The arrays have length 1, so one page is set up. fragment1 is also kept in a field so
        // the editor listener can call refresh on it directly.
        mTabTitles[0] = "语音包";
        tabLayout.setTabMode(TabLayout.MODE_FIXED); //设置Tab模式
        fragment1 =(SearchPackageFragment) SearchPackageFragment.newInstance();
        mFragmentArrays[0] = fragment1;
        // The pager adapter reads its pages from mFragmentArrays, so that array is filled before
        // the adapter is set.
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from getCount and getPageTitle, which is why
        // mTabTitles is filled first.
        tabLayout.setupWithViewPager(viewPager);
    }

    final class MyViewPagerAdapter extends FragmentPagerAdapter {

        MyViewPagerAdapter(FragmentManager fragmentManager) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches onResume.
            // That is where SearchPackageFragment starts loading when a key is set.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
    public void onBackPressed() {
        super.onBackPressed();
        // The key is cleared after the default back handling, so the search term does not carry
        // over to the next search screen.
        State.getInstance().key=null;
        finish();
    }
}

/*
 * Hosts the two main tabs, a home page and a settings page, as fragments switched by a radio
 * group, and shows a banner and an interstitial ad when created. onCreate runs the base setup
 * first, then initListener, which builds the id-to-fragment map, registers the tab listener and
 * adds the home fragment. The listener keeps currentFragment pointing at the visible tab and hides
 * it before the next one is added or shown, so each fragment keeps its state. onResume hides the
 * banner for VIP users, and the back key is handed to the SDK.
 */
package com.garronex.home;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.MyApplication;
import com.garronex.Tool.MyUtil;
import com.garronex.infra.ui.BaseActivity;

public class MainActivity extends BaseActivity {
    @BindView(R.id.tabs_rg)
    public RadioGroup rg_main;
    @BindView(R.id.today_home)
    public RadioButton today_home;
    @BindView(R.id.settings_mine)
    public RadioButton settings_mine;

    /**
     * Holds one fragment per tab, keyed by radio button id.
     */
    private SparseArray<Fragment> mFragmentSparseArray;
    /**
     * The tab now on screen; the listener hides it before it shows another tab.
     */
    Fragment currentFragment;

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListener();

        // Both State checks must pass, and setFirstIn is called before the dialog is shown.
        if (!State.getInstance().isFloatOpen() && State.getInstance().isFirstIn()) {
            State.getInstance().setFirstIn();
            MyUtil.showFloatDialog(this);
        }

        // The banner goes into main_banner_view, and showInter is called on every creation of this
        // activity.
        MyApplication.get().loadBanner(this, (RelativeLayout) findViewById(R.id.main_banner_view));
        MyApplication.get().showInter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is checked on every resume, but nothing here makes the banner visible again.
        if(State.getInstance().isCurrentVIPUser()){
            findViewById(R.id.main_banner_view).setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // Keys are the radio button ids, so the checkedId from the group listener maps straight to
        // its fragment.
        // After a recreation the fragments restored by the manager are found by their tags (the
        // radio ids) and used instead of new ones.
        Fragment home = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.today_home));
        Fragment mine = getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.settings_mine));
        mFragmentSparseArray = new SparseArray<>();
        mFragmentSparseArray.append(R.id.today_home, home != null ? home : new MainFragment());
        mFragmentSparseArray.append(R.id.settings_mine, mine != null ? mine : new MySettingFragment());
        currentFragment = mFragmentSparseArray.get(R.id.today_home);

        rg_main.setOnCheckedChangeListener((group, checkedId) -> {
            Fragment targetFragment = mFragmentSparseArray.get(checkedId);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (checkedId == R.id.settings_mine) {
                // The stored count is read before it is incremented, so the ad shows when it reads
                // 2 or 4. For example, a count of 2 shows the ad and then 3 is stored.
                int current = State.getInstance().getOpenSettingTime();
                if(current==2||current==4){
                    MyApplication.get().showInter(this);
                }
                current++;
                State.getInstance().setOpenSettingTime(current);
            }
            if (currentFragment != targetFragment) {
                // The first visit adds the fragment with its radio id as tag, which lets
                // initListener find it after recreation. Later visits only toggle hide and show.
                if (!targetFragment.isAdded()) {
                    fragmentTransaction
                            .hide(currentFragment)
                            .add(R.id.fragment_container, targetFragment, String.valueOf(checkedId))
                            .commit();
                } else {
                    fragmentTransaction
                            .hide(currentFragment)
                            .show(targetFragment)
                            .commit();
                }
                currentFragment = targetFragment;
            }
        });
        // Runs after the listener is set and adds only the home fragment, which currentFragment
        // already points at, unless it was restored.
        if (home == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mFragmentSparseArray.get(R.id.today_home),
                    String.valueOf(R.id.today_home)).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The SDK handles the back key instead of the default finish.
        MyApplication.mSdk.onBackKeyPress(this);
    }
}

/*
 * Screen that shows only the activity_all_img layout given by getLayout; onCreate adds nothing to
 * what BaseActivity does.
 */
package com.garronex.moreActivity;

import android.os.Bundle;

import com.melvalia.voicechange.R;
import com.garronex.infra.ui.BaseActivity;

public class AllImgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_all_img;
    }
}

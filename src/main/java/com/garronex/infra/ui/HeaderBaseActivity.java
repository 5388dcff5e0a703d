/*
 * Base activity whose header bar views are bound with ButterKnife and driven through a
 * HeadUiController created in onCreate. Subclasses reach the controller through
 * getHeadUiController. A click on the left header finishes the activity, and right and title
 * clicks do nothing unless overridden.
 */
package com.garronex.infra.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvalia.voicechange.R;

public abstract class HeaderBaseActivity extends BaseActivity {

    @BindView(R.id.header_bar)
    FrameLayout vHeaderContainer;

    @BindView(R.id.tv_header_left)
    TextView tvHeaderLeft;

    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;

    @BindView(R.id.tv_header_right)
    TextView tvHeaderRight;

    protected HeadUiController headUiController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Header views that are unbound at this point are skipped by the controller's initial pass
        // rather than hidden.
        headUiController = new HeadUiController(this);
    }

    public  HeadUiController getHeadUiController(){
        return headUiController;
    }

    @OnClick(R.id.tv_header_left)
    protected void onHeaderLeftClick() {
        Log.d(TAG, "click left");
        finish();
    }

    @OnClick(R.id.tv_header_right)
    protected void onHeaderRightClick() {
    }

    @OnClick(R.id.tv_header_title)
    protected void onHeaderTitleClick() {
    }

}

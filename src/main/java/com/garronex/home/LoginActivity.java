package com.garronex.home;

import android.os.Bundle;
import android.view.View;

import com.melvalia.voicechange.R;
import com.melvalia.voicechange.wxapi.WX;
import com.garronex.Data.State;
import com.garronex.infra.ui.BaseActivity;

/**
 * 登录页：微信登录，登录成功或失败后关闭
 */
public class LoginActivity extends BaseActivity {

    private View loginView;

    // The login chain goes on after WXEntryActivity has closed, so the state is checked until it is set.
    private final Runnable checkLogin = new Runnable() {
        @Override
        public void run() {
            // Closes on success or on a failure set after this screen opened.
            if (State.getInstance().isLogin || State.getInstance().isLoginFail) {
                finish();
            } else {
                loginView.postDelayed(this, 500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure left from an earlier attempt must not close this one.
        State.getInstance().isLoginFail = false;
        findViewById(R.id.login_back).setOnClickListener(v -> finish());
        loginView = findViewById(R.id.login_wx);
        loginView.setOnClickListener(v -> WX.login(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks at once, then every 500 ms until one of the flags is set.
        checkLogin.run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No polling while paused, as when WeChat is in front; onResume starts it again and checks
        // straight away.
        loginView.removeCallbacks(checkLogin);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }
}

/*
 * Takes a feedback text, rejects it when blank and saves it to LeanCloud as a new object, linked
 * to the signed-in user when there is one. The submit button stays disabled while the save runs
 * and is re-enabled only on failure; success closes the screen.
 */
package com.garronex.mypage;

import android.os.Bundle;
import android.widget.EditText;

import cn.leancloud.LCObject;
import cn.leancloud.LCUser;

import com.melvalia.voicechange.R;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.leancloud.LCObserver;
import com.perfectgames.mysdk.Util;

/**
 * 用户反馈：保存为一条 Advise
 */
public class AdviseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.advise_back).setOnClickListener(v -> finish());
        EditText content = findViewById(R.id.advise_content);
        findViewById(R.id.advise_submit).setOnClickListener(v -> {
            // Trimmed first, so input of only spaces counts as empty.
            String text = content.getText().toString().trim();
            if (text.length() == 0) {
                Util.showYellowToast("内容不能为空");
                return;
            }
            // Disabled before the save so repeated taps cannot send the same feedback twice.
            v.setEnabled(false);
            LCObject advise = new LCObject("Advise");
            advise.put("content", text);
            if (LCUser.getCurrentUser() != null) {
                advise.put("user", LCUser.getCurrentUser());
            }
            advise.saveInBackground().subscribe(new LCObserver<LCObject>() {
                @Override
                public void onNext(LCObject object) {
                    Util.showGreenToast("提交成功，感谢您的反馈");
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    // The callback may arrive off the main thread, so the button change is posted
                    // with runOnUiThread.
                    runOnUiThread(() -> v.setEnabled(true));
                    Util.showRedToast("提交失败");
                }
            });
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_advise;
    }
}

/*
 * Hosts the voice-changing fragment in a container and asks for the record permission on every
 * creation. A denied or cancelled request opens a dialog saying the microphone is needed.
 */
package com.garronex.mypage;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.melvalia.voicechange.R;
import com.garronex.ChangeVoice.ChangeVoiceFragment;
import com.garronex.Tool.MyUtil;
import com.garronex.infra.ui.BaseActivity;

/**
 * 变声录音页：承载 ChangeVoiceFragment
 */
public class ChangeVoiceActivity extends BaseActivity {

    private static final int REQUEST_RECORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.change_voice_back).setOnClickListener(v -> finish());
        // Only on a fresh start; after re-creation the FragmentManager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.change_voice_container, ChangeVoiceFragment.newInstance()).commit();
        }
        MyUtil.checkRecordPermission(this, REQUEST_RECORD);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was cancelled and counts as a denial; only the
        // first permission's result is read.
        if (requestCode == REQUEST_RECORD && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            MyUtil.showPermissionDialog(this, "录音需要麦克风权限");
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_change_voice_host;
    }
}

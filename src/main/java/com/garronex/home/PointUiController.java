/*
 * Changes PointActivity's views for each recording state: idle, recording, paused, and the abandon
 * prompt. It writes directly to the activity's bound fields, so it must only be used while those
 * bindings are set. It calls back into the activity to stop or resume the recorder.
 */
package com.garronex.home;

import android.view.View;

import com.melvalia.voicechange.R;
import com.garronex.Tool.MyDialog;
import com.garronex.infra.log.Log;

import java.util.Locale;

/**
 * Wires the header, recorder buttons, timer and abandon dialog for PointActivity.
 */
public class PointUiController {
    private static final String TAG = PointUiController.class.getSimpleName();
    private PointActivity activity;

    /**
     * initViews runs right away, so the activity's header controller must already exist.
     */
    public PointUiController(PointActivity pActivity) {
        activity = pActivity;
        initViews();
    }

    private void initViews() {
        activity.getHeadUiController().setBackground(R.color.bg_header);
        activity.getHeadUiController().setLeftContent(R.drawable.navbar_icon_back);
        activity.getHeadUiController().setCenterContent("录音");
        activity.getHeadUiController().setRightContent("我的录音");
        activity.getHeadUiController().setTitleClickable(false);
    }

    void showNoRecordingUI() {
        activity.mImgRecorder.setImageResource(R.drawable.icon_record_mirc);
        // Cancel only appears once recording has started.
        activity.mImgCancel.setVisibility(View.GONE);
        activity.mWaveView.setVolume(0);
    }

    void showRecordingUI() {
        activity.mImgRecorder.setImageResource(R.drawable.icon_record_stop);
        activity.mImgCancel.setVisibility(View.VISIBLE);
    }

    void showPauseRecordingUI() {
        // Cancel stays visible while paused.
        activity.mImgRecorder.setImageResource(R.drawable.icon_record_play);
        activity.mWaveView.setVolume(0);
    }

    /**
     * 放弃录音对话框: 放弃 stops and clears the take, 继续录音 resumes it.
     */
    void showAbandonRecordingDialog() {
        MyDialog dialog = new MyDialog(activity);
        dialog.setTitleText("放弃录音");
        dialog.setContentText("是否放弃本次录音？");
        dialog.setDetermineText("放弃");
        dialog.setCancelText("继续录音");
        // The back key cannot close the dialog; one of its two buttons must be chosen.
        dialog.setBackDisable();
        dialog.setDetermineOnClickListener(() -> {
            Log.d(TAG, "abandon recording");
            dialog.dismiss();
            activity.stopRecording();
            // Resets the timer display to 00:00.
            updateTime(0);
            showNoRecordingUI();
        });
        dialog.setBackOnClickListener(() -> {
            Log.d(TAG, "resume recording");
            dialog.dismiss();
            activity.resumeRecording();
            showRecordingUI();
        });
        dialog.show();
    }

    void updateTime(long millis) {
        long seconds = millis / 1000;
        // For example, 125 000 ms gives 125 s, shown as "02:05". Minutes are not capped, so 100
        // minutes shows "100:00".
        activity.mDigitTimer.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
    }
}

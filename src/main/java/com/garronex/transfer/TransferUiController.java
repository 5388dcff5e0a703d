/*
 * Drives TransferActivity's voice preview screen. The constructor sets up the header and seekbar
 * and gathers the six mode images and labels into parallel arrays. The activity then calls the
 * package-private show* and update* methods to reflect play, pause, resume, stop and progress. The
 * controller keeps only references: the views and mRecordingMillis belong to the activity and must
 * already be bound when it is built. Saving goes through a name dialog that passes the name to
 * activity.saveVoiceAndMode.
 */
package com.garronex.transfer;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvalia.voicechange.R;
import com.garronex.Tool.MyDialog;
import com.garronex.infra.log.Log;
import com.garronex.infra.util.UiHelper;

import java.util.Locale;

/**
 * Wires the header, mode buttons, play button, seekbar and timers and the name dialog for
 * TransferActivity.
 */
public class TransferUiController {
    private static final String TAG = TransferUiController.class.getSimpleName();
    private TransferActivity activity;
    private ImageView[] modeImgs;
    private TextView[] modeTexts;

    public TransferUiController(TransferActivity tActivity) {
        activity = tActivity;
        initViews();
    }

    private void initViews() {
        activity.getHeadUiController().setBackground(R.color.bg_header);
        activity.getHeadUiController().setLeftContent(R.drawable.navbar_icon_back);
        activity.getHeadUiController().setCenterContent("变声试听");
        activity.getHeadUiController().setRightContent("保存");
        activity.getHeadUiController().setTitleClickable(false);
        // The arrays are index-aligned, normal at 0 through kongling at 5, so a mode number
        // selects the same slot in both.
        modeImgs = new ImageView[]{activity.imgNormal, activity.imgLuoli, activity.imgDashu,
                activity.imgJingsong, activity.imgGaoguai, activity.imgKongling};
        modeTexts = new TextView[]{activity.tvNormal, activity.tvLuoli, activity.tvDashu,
                activity.tvJingsong, activity.tvGaoguai, activity.tvKongling};
        activity.mSeekbarPlay.setMax(100);
        // The seekbar only shows progress; playback has no seek.
        activity.mSeekbarPlay.setEnabled(false);
        // The total is shown from the recording length before any playback starts.
        activity.mTvTotalTime.setText(formatTime(activity.mRecordingMillis));
    }

    /**
     * Highlights the chosen mode (0..5) and shows playing from the start.
     */
    void showPlayMode(int mode) {
        Log.d(TAG, "show play mode:" + mode);
        // The chosen mode gets alpha 1 and the primary color, the rest 0.5 and black; a mode
        // outside 0..5, for example -1, dims all six.
        for (int i = 0; i < modeImgs.length; i++) {
            modeImgs[i].setAlpha(i == mode ? 1f : 0.5f);
            modeTexts[i].setTextColor(activity.getResources().getColor(i == mode ? R.color.colorPrimary : R.color.black));
        }
        updateSeekbar(0, activity.mRecordingMillis);
        updateTimerView(0);
        activity.mImgPlay.setImageResource(R.drawable.rings_btn_pause);
    }

    void showStopPlay() {
        updateSeekbar(0, activity.mRecordingMillis);
        updateTimerView(0);
        activity.mImgPlay.setImageResource(R.drawable.rings_btn_play);
    }

    void showPausePlay() {
        // Pausing leaves the seekbar and timers where they were; only the icon changes.
        activity.mImgPlay.setImageResource(R.drawable.rings_btn_play);
    }

    void showResumePlay() {
        activity.mImgPlay.setImageResource(R.drawable.rings_btn_pause);
    }

    /**
     * 保存语音: asks a name, then saves the recording with the chosen mode.
     */
    void showAddNameDialog() {
        MyDialog dialog = new MyDialog(activity);
        dialog.setTitleText("保存语音");
        dialog.setContentText(null);
        dialog.setBackOnClickListener(dialog::dismiss);
        dialog.setDetermineOnClickListener(() -> {
            String name = dialog.getEdit();
            // An empty or null name keeps the dialog open with a toast; only a non-empty name is
            // saved and closes it.
            if (TextUtils.isEmpty(name)) {
                UiHelper.showShortToast(activity, "名称不能为空");
                return;
            }
            Log.d(TAG, "save voice:" + name);
            activity.saveVoiceAndMode(name);
            // The dialog is dismissed only after saveVoiceAndMode has returned.
            dialog.dismiss();
            UiHelper.showShortToast(activity, "保存成功");
        });
        dialog.show();
    }

    void updateSeekbar(long curr, long total) {
        // Progress is a percent of the total: 3000 ms of 12000 ms gives 25. A total of zero or
        // less shows 0 instead of dividing by zero, and curr * 100 is computed as a long before
        // the cast.
        activity.mSeekbarPlay.setProgress(total <= 0 ? 0 : (int) (curr * 100 / total));
        activity.mTvCurrTime.setText(formatTime(curr));
        activity.mTvTotalTime.setText(formatTime(total));
    }

    void updateTimerView(long curr) {
        activity.mChromTimer.setText(formatTime(curr));
    }

    private static String formatTime(long millis) {
        // Milliseconds are truncated to whole seconds: 65999 ms gives 65 s, which shows as
        // "01:05". Minutes are not capped at 59, so one hour shows "60:00".
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}

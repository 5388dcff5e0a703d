/*
 * Runs a recording screen. A tap on the recorder button starts capture through RecordManager, and
 * a second tap stops it and, if the take is long enough, hands off to TransferActivity. Elapsed
 * time is mRecordingTime, the sum of finished segments, plus the time since mStartMillis, which
 * pause and resume move forward. A message posted every 500 ms refreshes the digit display while
 * recording, and stop and pause remove it. The cancel button and the header's right button pause
 * the take and show an abandon dialog through PointUiController.
 */
package com.garronex.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvalia.voicechange.R;
import com.garronex.history.HistoryActivity;
import com.garronex.infra.global.PontiConstants;
import com.garronex.infra.log.Log;
import com.garronex.infra.storage.KVStorage;
import com.garronex.infra.ui.DigitalText;
import com.garronex.infra.ui.HeaderBaseActivity;
import com.garronex.infra.ui.RecordView;
import com.garronex.infra.util.PermissionUtil;
import com.garronex.infra.util.UiHelper;
import com.garronex.transfer.TransferActivity;
import com.zlw.main.recorderlib.RecordManager;

public class PointActivity extends HeaderBaseActivity {
    /**
     * Request code that links the TransferActivity result back to onActivityResult.
     */
    private static final int REQUEST_TRANSFER_AUDIO = 101;
    private static final int REQUEST_RECORD_PERMISSION = 102;
    @BindView(R.id.img_recorder)
    ImageView mImgRecorder;
    @BindView(R.id.img_cancel)
    ImageView mImgCancel;
    @BindView(R.id.waveLineView)
    RecordView mWaveView;
    @BindView(R.id.v_digit_timer)
    DigitalText mDigitTimer;

    private PointUiController mUiController;
    /**
     * Sum of finished segments in milliseconds; handleMessage adds the running segment on top of
     * it for display.
     */
    long mRecordingTime;
    private long mStartMillis;
    private long mStopMillis;
    private static final int MSG_UPDATE_PLAYING = 0x01;
    private static final int UPDATE_PLAYING_INTERNAL = 500;
    /**
     * Takes shorter than 1200 ms are not saved: saveRecordingFile shows a too-short toast and
     * returns.
     */
    private static final long MIN_RECORDING_MILLIS = 1200;
    private boolean isRecording;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRecording = false;
        mUiController = new PointUiController(this);
        mUiController.showNoRecordingUI();
        // On refusal, the screen closes before the volume listener below is ever registered.
        PermissionUtil.PermStatus ps = PermissionUtil.requirePermissions(this, PontiConstants.RecordingPerms);
        // 0: granted, 1: refused, 2: still has to be requested
        if (ps.status == 0) {
            Log.d(TAG, "get perm success!");
        } else if (ps.status == 1) {
            UiHelper.showShortToast(this, getString(R.string.home_perms_is_needed));
            finish();
            return;
        } else if (ps.status == 2) {
            // The permission answer arrives asynchronously, so onCreate goes on and registers the
            // listener in the meantime.
            ActivityCompat.requestPermissions(this, ps.perms, REQUEST_RECORD_PERMISSION);
        }
        // Each sound-size reading drives the wave view's volume; onDestroy clears this listener.
        RecordManager.getInstance().setRecordSoundSizeListener(soundSize -> mWaveView.setVolume(soundSize));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWaveView != null) {
            mWaveView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        if (mWaveView != null) {
            mWaveView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注意释放监听
        RecordManager.getInstance().setRecordSoundSizeListener(null);
        // A take still running or paused is stopped with its timer ticks.
        stopRecording();
        if (mWaveView != null) {
            mWaveView.stopAnim();
        }
    }

    @Override
    protected void onHeaderRightClick() {
        // With no take running, the header button opens the history; during a take, it pauses and
        // asks whether to abandon.
        if (!isRecording) {
            startActivity(new Intent(this, HistoryActivity.class));
        } else {
            pauseRecording();
            mUiController.showPauseRecordingUI();
            mUiController.showAbandonRecordingDialog();
        }
    }

    @OnClick(R.id.img_cancel)
    void onClickCancel() {
        pauseRecording();
        mUiController.showPauseRecordingUI();
        mUiController.showAbandonRecordingDialog();
    }

    @OnClick(R.id.img_recorder)
    void onClickRecorder() {
        // isRecording is also false after a pause, so a tap while paused calls startRecording,
        // which resets the accumulated time to 0.
        if (!isRecording) {
            startRecording();
            mUiController.showRecordingUI();
        } else {
            stopRecording();
            mUiController.showNoRecordingUI();
            saveRecordingFile();
        }
    }

    void startRecording() {
        Log.d(TAG, "change to recording");
        isRecording = true;
        mRecordingTime = 0;
        mStartMillis = System.currentTimeMillis();
        // The first tick comes after 500 ms, and handleMessage then reposts itself at the same
        // interval.
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYING, UPDATE_PLAYING_INTERNAL);
        RecordManager.getInstance().start();
    }

    void stopRecording() {
        isRecording = false;
        mStopMillis = System.currentTimeMillis();
        // Adds the last segment to the total. For example, with 2000 ms stored by a pause and a
        // stop 1500 ms after the resume, curr is 1500 and mRecordingTime becomes 3500.
        long prev = mRecordingTime;
        long curr = mStopMillis - mStartMillis;
        mRecordingTime += curr;
        Log.d(TAG, "stop recording. prev:" + prev + ", curr:" + curr);
        handler.removeMessages(MSG_UPDATE_PLAYING);
        RecordManager.getInstance().stop();
    }

    void pauseRecording() {
        isRecording = false;
        RecordManager.getInstance().pause();
        // Folds the running segment into the total and moves mStartMillis to now. For example,
        // 2000 ms recorded leaves mRecordingTime at 2000, and resumeRecording later resets the
        // start again.
        mRecordingTime += System.currentTimeMillis() - mStartMillis;
        mStartMillis = System.currentTimeMillis();
        handler.removeMessages(MSG_UPDATE_PLAYING);
        Log.d(TAG, "pause recording, recordingTime:" + mRecordingTime);
    }

    void resumeRecording() {
        isRecording = true;
        RecordManager.getInstance().resume();
        mStartMillis = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYING, UPDATE_PLAYING_INTERNAL);
    }

    void saveRecordingFile() {
        final long tmpCurrMillis = mRecordingTime;
        Log.d(TAG, "save recording file. recordingMillis:" + tmpCurrMillis);
        // A 900 ms take only shows the toast. A 1500 ms take stores the start, stop and total
        // times in KVStorage and opens TransferActivity for a result.
        if (tmpCurrMillis < MIN_RECORDING_MILLIS) {
            UiHelper.showShortToast(this, getString(R.string.home_recording_time_too_short));
            return;
        }
        // Because pause and resume move mStartMillis forward, the stored start time is that of the
        // last segment.
        KVStorage.put("KeyTmpFileStartTime", mStartMillis);
        KVStorage.put("KeyTmpFileStopTime", mStopMillis);
        KVStorage.put("KeyTmpFileCurrTime", mRecordingTime);
        startActivityForResult(new Intent(this, TransferActivity.class), REQUEST_TRANSFER_AUDIO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TRANSFER_AUDIO) {
            Log.d(TAG, "return from transfer activity");
            // Whatever resultCode says, the timer display is zeroed, the idle UI is shown and the
            // recorder is stopped.
            mUiController.updateTime(0);
            mUiController.showNoRecordingUI();
            stopRecording();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_UPDATE_PLAYING) {
            // Display time is the stored total plus the running segment: 2000 ms stored and 700 ms
            // since mStartMillis shows 2700.
            long onceMillis = System.currentTimeMillis() - mStartMillis;
            long totalMillis = onceMillis + mRecordingTime;
            mUiController.updateTime(totalMillis);
            handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYING, UPDATE_PLAYING_INTERNAL);
        }
        return false;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_ponti;
    }
}

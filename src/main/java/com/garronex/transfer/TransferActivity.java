/*
 * Plays back the last recording with a chosen voice effect and saves it under a name the user
 * gives. onCreate reads the recording length from KVStorage, playback starts on the first
 * onResume, and each effect button restarts playback in its mode through setModeAndPlay. Progress
 * follows the wall clock rather than the player. mStartPlayTime marks the current run,
 * mPlayingTime sums earlier runs, and a repeating handler message recomputes the elapsed time,
 * updates the seek bar and timer, and stops at the recorded length. mIsPlaying and mIsPaused drive
 * the play button's three-way toggle, and onStop and onStart pause and resume playback across
 * backgrounding.
 */
package com.garronex.transfer;

import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvalia.voicechange.R;
import com.garronex.infra.log.Log;
import com.garronex.infra.storage.KVStorage;
import com.garronex.infra.ui.HeaderBaseActivity;
import com.garronex.playback.IPlayerManager;
import com.garronex.playback.PlayerManager;
import com.garronex.vof.VofInfo;
import com.garronex.vof.VofManager;

import java.io.File;

public class TransferActivity extends HeaderBaseActivity {
    private static final int MSG_CACULATE_PLAYTIME = 1;
    /**
     * Delay in ms between progress updates while playing.
     */
    private static final int UPDATE_SEEKBAR_INTERNAL = 200;
    @BindView(R.id.img_play)
    ImageView mImgPlay;
    @BindView(R.id.img_normal)
    ImageView imgNormal;
    @BindView(R.id.img_luoli)
    ImageView imgLuoli;
    @BindView(R.id.img_dashu)
    ImageView imgDashu;
    @BindView(R.id.img_jingsong)
    ImageView imgJingsong;
    @BindView(R.id.img_gaoguai)
    ImageView imgGaoguai;
    @BindView(R.id.img_kongling)
    ImageView imgKongling;
    @BindView(R.id.v_digit_timer)
    TextView mChromTimer;
    @BindView(R.id.tv_curr_time)
    TextView mTvCurrTime;
    @BindView(R.id.seekbar_play)
    SeekBar mSeekbarPlay;
    @BindView(R.id.tv_total_time)
    TextView mTvTotalTime;
    @BindView(R.id.tv_normal)
    TextView tvNormal;
    @BindView(R.id.tv_luoli)
    TextView tvLuoli;
    @BindView(R.id.tv_dashu)
    TextView tvDashu;
    @BindView(R.id.tv_jingsong)
    TextView tvJingsong;
    @BindView(R.id.tv_gaoguai)
    TextView tvGaoguai;
    @BindView(R.id.tv_kongling)
    TextView tvKongling;

    private IPlayerManager mPlayManager;
    /**
     * True from the start of playback until stopPlay, and it stays true while paused.
     */
    private boolean mIsPlaying;
    private boolean mIsPaused;
    private boolean mIsResumed;
    /**
     * Set only when onStop paused active playback, so onStart resumes just that case and leaves a
     * user's pause alone.
     */
    private boolean mIsPausedByStop;
    /**
     * Starts true, so the first resume can play straight away.
     */
    private boolean mIsLoaded = true;
    private int mMode;
    private String mVoicePath;
    /* record time, ms */
    long mRecordingMillis;
    /* time start playing, ms */
    private long mStartPlayTime;
    /* time diff before pause play, ms */
    private long mPlayingTime;

    private TransferUiController mUiController;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMode = PlayerManager.VOICE_NORMAL;
        mPlayManager = PlayerManager.getInstance();
        // Fixed file that the recorder wrote; duration and timestamps come from KVStorage under
        // matching keys.
        mVoicePath = getFilesDir().getPath() + File.separator + "GarronexVoiceTmp.mp3";
        // Missing keys read as 0; a recording length of 0 makes the first progress tick stop
        // playback.
        long startTime = KVStorage.get("KeyTmpFileStartTime", 0L);
        long endTime = KVStorage.get("KeyTmpFileStopTime", 0L);
        mRecordingMillis = KVStorage.get("KeyTmpFileCurrTime", 0L);
        Log.d(TAG, "tranfer file:" + mVoicePath + ", recordingLen:"
                + mRecordingMillis + "ms startTime:" + startTime + " stopTime:" + endTime);
        mUiController = new TransferUiController(this);
        // Highlights the normal mode before anything plays.
        mUiController.showPlayMode(mMode);
    }

    private void checkPlayOnUiShowedAndFileLoaded() {
        // Plays only once the file is marked loaded and the screen has resumed.
        if (mIsLoaded && mIsResumed) {
            Log.d(TAG, "check play success");
            setModeAndPlay(mMode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "on resume, check play");
        // Starts play on the first resume only, so a return from the background does not restart
        // play from zero over what onStart resumed, nor after the user stopped it.
        if (!mIsResumed) {
            mIsResumed = true;
            checkPlayOnUiShowedAndFileLoaded();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mIsPausedByStop) {
            mIsPausedByStop = false;
            resumePlay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mIsPlaying && !mIsPaused) {
            mIsPausedByStop = true;
            pausePlay();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the player and drops pending progress messages before the activity goes away.
        stopPlay();
        super.onDestroy();
    }

    @Override
    @OnClick(R.id.tv_common_header_back)
    protected void onHeaderLeftClick() {
        Log.d(TAG, "click left");
        super.onHeaderLeftClick();
    }

    @Override
    protected void onHeaderRightClick() {
        /* stop play and save voice */
        stopPlay();
        mUiController.showStopPlay();
        mUiController.showAddNameDialog();
    }

    @OnClick(R.id.img_play)
    void onClickPlay() {
        // Three states: if not playing, play starts from zero in the current mode; if paused, it
        // resumes; if playing, it pauses.
        if (!mIsPlaying) {
            setModeAndPlay(mMode);
            mUiController.showPlayMode(mMode);
        } else if (mIsPaused) {
            resumePlay();
            mUiController.showResumePlay();
        } else {
            pausePlay();
            mUiController.showPausePlay();
        }
    }

    @OnClick(R.id.img_normal)
    void onClickNormal() {
        // Each effect button restarts playback from the beginning in its mode, even during play or
        // while paused.
        mUiController.showPlayMode(PlayerManager.VOICE_NORMAL);
        setModeAndPlay(PlayerManager.VOICE_NORMAL);
    }

    @OnClick(R.id.img_luoli)
    void onClickLuoli() {
        mUiController.showPlayMode(PlayerManager.VOICE_LUOLI);
        setModeAndPlay(PlayerManager.VOICE_LUOLI);
    }

    @OnClick(R.id.img_dashu)
    void onClickDashu() {
        mUiController.showPlayMode(PlayerManager.VOICE_DASHU);
        setModeAndPlay(PlayerManager.VOICE_DASHU);
    }

    @OnClick(R.id.img_jingsong)
    void onClickJingsong() {
        mUiController.showPlayMode(PlayerManager.VOICE_JINGSONG);
        setModeAndPlay(PlayerManager.VOICE_JINGSONG);
    }

    @OnClick(R.id.img_gaoguai)
    void onClickGaoguai() {
        mUiController.showPlayMode(PlayerManager.VOICE_GAOGUAI);
        setModeAndPlay(PlayerManager.VOICE_GAOGUAI);
    }

    @OnClick(R.id.img_kongling)
    void onClickKongling() {
        mUiController.showPlayMode(PlayerManager.VOICE_KONGLING);
        setModeAndPlay(PlayerManager.VOICE_KONGLING);
    }

    void pausePlay() {
        mIsPaused = true;
        mPlayManager.pausePlay();
        // Adds the time played since the last start or resume, so the clock does not run during
        // the pause; 3000 ms of play and then a pause gives mPlayingTime 3000.
        mPlayingTime += (System.currentTimeMillis() - mStartPlayTime);
        handler.removeMessages(MSG_CACULATE_PLAYTIME);
    }

    void resumePlay() {
        mIsPaused = false;
        mPlayManager.resumePlay();
        // The new run is timed from now, and handleMessage adds it to the stored mPlayingTime.
        mStartPlayTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(MSG_CACULATE_PLAYTIME, UPDATE_SEEKBAR_INTERNAL);
    }

    void setModeAndPlay(int mode) {
        mMode = mode;
        // The mode is stored even when not loaded, so a later play uses it.
        if (!mIsLoaded) {
            Log.d(TAG, "set mode and play failed, not load yet! mode:" + mode);
            return;
        }
        Log.d(TAG, "set mode and play, mode:" + mode);
        mIsPaused = false;
        mIsPlaying = true;
        mStartPlayTime = System.currentTimeMillis();
        // Resets the stored time, so a mode switch counts from zero.
        mPlayingTime = 0L;
        handler.sendEmptyMessageDelayed(MSG_CACULATE_PLAYTIME, UPDATE_SEEKBAR_INTERNAL);
        mPlayManager.startPlayVoice(mVoicePath, this.mMode);

    }

    void stopPlay() {
        Log.d(TAG, "stop play");
        mIsPlaying = false;
        // Removing pending ticks stops the clock from updating the UI or calling stopPlay again
        // after a stop.
        handler.removeMessages(MSG_CACULATE_PLAYTIME);
        mPlayManager.stopPlayVoice();
    }

    void saveVoiceAndMode(String name) {
        long startPlayTime = KVStorage.get("KeyTmpFileStartTime", 0L);
        long endPlayTime = KVStorage.get("KeyTmpFileStopTime", 0L);
        long recordingMillis = KVStorage.get("KeyTmpFileCurrTime", 0L);
        String voicePath = VofManager.getInstance().getVoiceDir() + File.separator + name;
        // Nothing is saved without a name or without both timestamps; the saved record takes the
        // current mMode.
        if (TextUtils.isEmpty(name) || startPlayTime == 0L || endPlayTime == 0L) {
            Log.d(TAG, "save voice and mode fail, param invlidate");
            return;
        }
        VofInfo vofInfo = new VofInfo(name, voicePath, mMode, startPlayTime, endPlayTime, recordingMillis);
        VofManager.getInstance().saveVoiceFile(vofInfo);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_CACULATE_PLAYTIME) {
            // Elapsed time is the current run plus the stored time. With 3000 ms stored and 1000
            // ms since resume, currPlayTime is 4000; with mRecordingMillis at 5000, updateSeekbar
            // gets 4000 of 5000 and another tick is queued.
            long currPlayTime = (System.currentTimeMillis() - mStartPlayTime) + mPlayingTime;
            long totalLen = mRecordingMillis;
            // Reaching the recorded length ends playback and the chain of ticks, because no
            // further message is posted.
            if (currPlayTime >= totalLen) {
                /* play finish */
                Log.d(TAG, "stop play on play finished!");
                stopPlay();
                mUiController.showStopPlay();
                return false;
            }
            mUiController.updateSeekbar(currPlayTime, totalLen);
            mUiController.updateTimerView(currPlayTime);
            handler.sendEmptyMessageDelayed(MSG_CACULATE_PLAYTIME, UPDATE_SEEKBAR_INTERNAL);
        }
        return false;
    }

    private void testSetTime() {
        long currTime = System.currentTimeMillis();
        // Writes start and stop timestamps 20 s and 10 s before now, so the nonzero check in
        // saveVoiceAndMode passes.
        KVStorage.put("KeyTmpFileStartTime", currTime - 20000);
        KVStorage.put("KeyTmpFileStopTime", currTime - 10000);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_transfer;
    }
}

/*
 * Lets the user record short voice clips, preview them, name and save them into an original-voice
 * list, and move on to upload once enough exist. onCreate switches the shared VofManager to the
 * "originalInfo" store key, builds the list from its voice files and wires the buttons; onDestroy
 * sets the key back to "audio". Recording and preview follow the Status field, one step per click
 * of the record button. record and play post delayed messages, and handleMessage repeats them
 * every 100 ms to update the timer, cut recording at 30 s and end the preview after recordTime.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.MyApplication;
import com.garronex.Tool.MyDialog;
import com.garronex.Tool.MyUtil;
import com.garronex.Tool.Status;
import com.garronex.infra.log.Log;
import com.garronex.infra.storage.KVStorage;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.infra.util.FileUtil;
import com.garronex.infra.util.TimeUtil;
import com.garronex.playback.IPlayerManager;
import com.garronex.playback.PlayerManager;
import com.garronex.vof.VofInfo;
import com.garronex.vof.VofItemInfo;
import com.garronex.vof.VofManager;
import com.perfectgames.mysdk.Util;
import com.zlw.main.recorderlib.RecordManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class OriginalActivity extends BaseActivity {
    private String TAG;
    private IPlayerManager playerManager;
    private VofManager manager;
    private ImageView recordImg;
    private TextView time;
    /**
     * startTime and endTime are the wall-clock millis of the latest take; recordTime is their
     * clamped difference, used by both the length check and the preview stop.
     */
    private long startTime;
    private long startPlayTime;
    private long endTime;
    private long recordTime;
    /**
     * play() previews the audio at this fixed path in the app files directory.
     */
    private String path;

    private RelativeLayout replay;
    private RelativeLayout right;

    private Status status = Status.noRecord;
    /**
     * Timer period in ms, plus two message codes: MSG_UPDATE_PLAYING drives the recording clock
     * and PLAYING_VOICE ends the preview.
     */
    private int UPDATE_PLAYING_INTERNAL = 100;
    private int MSG_UPDATE_PLAYING = 1;
    private int PLAYING_VOICE = 2;

    //虚拟语音列表
    private List<VofItemInfo> itemInfos;
    /**
     * itemInfos is the list handed to adapt, and each change to it below is followed by
     * notifyDataSetChanged.
     */
    OriginalListAdapt adapt;
    private MediaPlayer mediaPlayer;
    /**
     * Request code that ties the upload screen's result back to onActivityResult.
     */
    private int request_code = 100;

    @Override
    protected int getLayout() {
        return R.layout.activity_original;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        playerManager = PlayerManager.getInstance();
        manager = VofManager.getInstance();
        //将存储 key 变更为原创音 key
        manager.STORE_KEY_VOICE_INFOS = "originalInfo";
        path = this.getFilesDir().getPath() + File.separator + "GarronexVoiceTmp.mp3";

        ImageButton original_back = findViewById(R.id.original_back);
        Button original_next = findViewById(R.id.original_next);
        RecyclerView recycler_list = findViewById(R.id.recycler_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_list.setLayoutManager(linearLayoutManager);

        // The list is read after the store key has been switched; clear, refresh and the exit
        // dialog remove that same key, so they all act on the original-voice record.
        itemInfos = VofItemInfo.generateVofItemInfos(VofManager.getInstance().getVoiceFileList());

        adapt = new OriginalListAdapt(itemInfos);
        recycler_list.setAdapter(adapt);
        // A list click plays that row's stored file through a separate MediaPlayer, apart from the
        // recording preview.
        adapt.setOnItemClickListener((view, position) -> {
            VofItemInfo itemInfo = itemInfos.get(position);
            playVoice(itemInfo.path);
        });

        Button refresh = findViewById(R.id.refresh);

        // Refresh is made visible only for logged-in official accounts; otherwise it keeps the
        // layout's visibility.
        if (State.getInstance().isLogin && State.getInstance().currUserData.isOfficial()) {
            refresh.setVisibility(View.VISIBLE);
        }

        //清空全部
        findViewById(R.id.clear_all).setOnClickListener(v -> {
            KVStorage.remove(VofManager.getInstance().STORE_KEY_VOICE_INFOS);
            itemInfos.clear();
            adapt.notifyDataSetChanged();
        });
        // Refresh rebuilds from disk: it drops the stored record, loads every .mp3 in the public
        // backup folder, then reads VofManager's voice files back into the same list.
        refresh.setOnClickListener(v -> {
            KVStorage.remove(VofManager.getInstance().STORE_KEY_VOICE_INFOS);
            itemInfos.clear();
            scanSoundFiles();
            itemInfos.addAll(VofItemInfo.generateVofItemInfos(VofManager.getInstance().getVoiceFileList()));
            adapt.notifyDataSetChanged();
        });

        EditText original_editText = findViewById(R.id.original_editText);
        ImageView original_startRecord = findViewById(R.id.original_startRecord);
        recordImg = findViewById(R.id.original_recordImg);
        replay = findViewById(R.id.original_replay);
        right = findViewById(R.id.original_right);
        // Replay discards the current take: it stops any preview, returns to noRecord and restores
        // the prompt text.
        replay.setOnClickListener(v -> {
            if (status == Status.isPlay) stopPlay();
            status = Status.noRecord;
            recordImg.setImageResource(R.drawable.icon_mirc);
            replay.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            original_editText.setText(null);
            time.setText("点击录音，录音时长为1秒到30秒");
        });

        right.setOnClickListener(v -> {
            String name = original_editText.getText().toString();
            // Saving needs a non-empty title for which VofManager.isFileExist is false; the
            // keyboard is hidden before the form is reset.
            if (name.length() == 0) {
                Toast.makeText(this, "请输入语音标题", Toast.LENGTH_LONG).show();
            } else {
                if (VofManager.getInstance().isFileExist(name)) {
                    Toast.makeText(this, "语音名称不能相同", Toast.LENGTH_LONG).show();
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    if (status == Status.isPlay) stopPlay();
                    status = Status.noRecord;
                    recordImg.setImageResource(R.drawable.icon_mirc);
                    replay.setVisibility(View.GONE);
                    right.setVisibility(View.GONE);
                    original_editText.setText(null);
                    time.setText("点击录音，录音时长为1秒到30秒");
                    // save runs after the reset but still reads startTime, endTime and recordTime
                    // of the take just finished, because the reset leaves them untouched.
                    this.save(name);
                }
            }
        });

        // Assigned after the listeners above, which read this field only when clicked.
        time = findViewById(R.id.original_time);

        //返回
        original_back.setOnClickListener(v -> {
            // Any listed clip asks for confirmation first, e.g. 3 clips give a prompt counting 3;
            // confirming drops the stored record for the current key before finishing.
            if (adapt.getItemCount() > 0) {
                MyDialog dialog = new MyDialog(this);
                dialog.setTitleText("退出确认");
                dialog.setContentText(String.format("您有%d条录音未上传，确定要退出吗？", adapt.getItemCount()));
                dialog.setBackOnClickListener(dialog::dismiss);
                dialog.setDetermineOnClickListener(() -> {
                    //remove cache info after confirm
                    KVStorage.remove(manager.STORE_KEY_VOICE_INFOS);
                    dialog.dismiss();
                    finish();
                });
                dialog.show();
            } else {
                finish();
            }
        });
        //进入上传
        original_next.setOnClickListener(v -> {
            // Upload needs at least 5 clips in the list.
            if (adapt.getItemCount() >= 5) {
                Intent intent = new Intent(this, AddPackageActivity.class);
                startActivityForResult(intent, request_code);
            } else {
                Util.showYellowToast("需要至少5条语音才能上传哟");
            }
        });


        //录音
        original_startRecord.setOnClickListener(v ->{
            // One button steps the state: start recording, stop it, preview, or stop the preview;
            // after a stopped preview the next click plays again.
            switch (status) {
                case noRecord:
                    recordImg.setImageResource(R.drawable.icon_record_stop);
                    this.record();
                    break;
                case isRecord:
                    recordImg.setImageResource(R.drawable.icon_record_play);
                    this.stopRecord();
                    break;
                case stopRecord:
                case stopPlay:
                    recordImg.setImageResource(R.drawable.icon_record_pause);
                    this.play();
                    break;
                case isPlay:
                    this.stopPlay();
                    break;
            }
        });
    }

    /**
     * 播发声音
     *
     * @param voicePth
     */

    public void playVoice(String voicePth) {
        // Any earlier clip is stopped and released first, so only one list player exists at a
        // time.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(voicePth);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The prepared callback starts the player that was prepared, not whatever the field holds.
        mediaPlayer.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.start();
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == request_code) {

            if (resultCode == RESULT_OK) {
                // Only a successful result from the upload screen triggers the app-review prompt.
                MyApplication.mSdk.showAppComment(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Gives later users of VofManager the "audio" key back after onCreate changed it.
        VofManager.getInstance().STORE_KEY_VOICE_INFOS = "audio";
        // Pending timer messages are dropped so that none fires after the views are gone.
        handler.removeCallbacksAndMessages(null);
        // Only the active operation is stopped, as judged by status.
        if (status == Status.isRecord) RecordManager.getInstance().stop();
        if (status == Status.isPlay) playerManager.stopPlayVoice();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 获取声音文件
     */
    private void scanSoundFiles() {
        // listFiles returns null when the folder is missing or unreadable, and then nothing is
        // loaded.
        File musicPath = Environment.getExternalStoragePublicDirectory("backup/voice");
        File[] list = musicPath.listFiles();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length; i++) {
            String name = list[i].getName();
            if (name.endsWith(".mp3")) {
                MyUtil.loadFile(list[i]);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are redrawn on every resume, for example after returning from the upload screen.
        adapt.notifyDataSetChanged();
    }

    private void record() {
        // The first tick comes 100 ms after start; handleMessage posts again until stopRecord
        // removes the message or 30 s pass.
        status = Status.isRecord;
        startTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYING, UPDATE_PLAYING_INTERNAL);
        RecordManager.getInstance().start();
    }

    private void stopRecord() {
        // Pending clock ticks are removed before the length is computed, so a late tick cannot
        // call stopRecord a second time.
        endTime = System.currentTimeMillis();
        handler.removeMessages(MSG_UPDATE_PLAYING);
        // A take stopped by the 30 s tick counts as 30000 ms, though the tick may come a little later.
        recordTime = Math.min(endTime - startTime, 30000);
        // Valid length is over 1000 ms and at most 30000 ms; e.g. exactly 1000 ms is rejected as
        // too short.
        if (recordTime <= 1000 || recordTime > 30000) {
            RecordManager.getInstance().stop();
            Util.showRedToast(recordTime <= 1000 ? "录音时间太短":"录音时间太长");
            time.setText("点击录音，录音时长为1秒到30秒");
            status = Status.noRecord;
            recordImg.setImageResource(R.drawable.icon_record_mirc);
        } else {
            // A valid take shows replay and save; a rejected one goes straight back to noRecord.
            status = Status.stopRecord;
            replay.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            RecordManager.getInstance().stop();
        }
    }

    private void play() {
        // The preview ends on the clock, not on the player: handleMessage stops it once elapsed
        // time reaches recordTime, e.g. a 4500 ms take ends after about 45 ticks.
        status = Status.isPlay;
        startPlayTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(PLAYING_VOICE, UPDATE_PLAYING_INTERNAL);
        playerManager.startPlayVoice(path, PlayerManager.VOICE_NORMAL);
    }

    private void stopPlay() {
        // Called by the clock, the record button, replay and save; it leaves status at stopPlay,
        // so the next click on the record button previews again.
        status = Status.stopPlay;
        recordImg.setImageResource(R.drawable.icon_record_play);
        handler.removeMessages(PLAYING_VOICE);
        playerManager.stopPlayVoice();
    }

    private void save(String name) {
        String voiceDirPath = VofManager.getInstance().getVoiceDir();
        // 进入原创目录 original
        String dirPath = voiceDirPath + File.separator + "original";
        FileUtil.createDir(dirPath);
        // The target path is the title itself inside the original subfolder, with no extension
        // added.
        String path =  dirPath + File.separator + name;
        // Nothing is saved unless there is a title and the take has both start and end times; the
        // item is added to the list and shown before VofManager stores it.
        if (!TextUtils.isEmpty(name) && startTime != 0 && endTime != 0) {
            VofInfo voiceSaveInfo = new VofInfo(name, path, 0, startTime, endTime, recordTime);
            System.out.println("保存路径path:" + path);
            VofItemInfo voiceItemInfo = VofItemInfo.getVofItemInfo(voiceSaveInfo);
            itemInfos.add(voiceItemInfo);
            adapt.notifyDataSetChanged();
            VofManager.getInstance().saveVoiceFile(voiceSaveInfo);
        } else {
            Log.d(TAG, "save voice and mode fail, param invlidate");
        }
    }


    @Override
    public boolean handleMessage(@NonNull Message message) {
        if (message.what == MSG_UPDATE_PLAYING) {
            // Elapsed time since recording started; at 30000 ms or more stopRecord runs, which
            // keeps the take as 30000 ms long.
            long curTime = System.currentTimeMillis() - startTime;
            time.setText(TimeUtil.millisToRecordingTime(curTime));
            // check is record timeout
            if (curTime >= 30000) {
                //超过30s停止录音
                stopRecord();
            } else {
                // continue updating record time
                handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYING, UPDATE_PLAYING_INTERNAL);
            }
        } else {
            // Any other message is treated as a preview tick.
            long curTime = System.currentTimeMillis() - startPlayTime;
            if (curTime >= recordTime) {
                this.stopPlay();
            } else {
                handler.sendEmptyMessageDelayed(PLAYING_VOICE, UPDATE_PLAYING_INTERNAL);
            }
        }
        return false;
    }
}

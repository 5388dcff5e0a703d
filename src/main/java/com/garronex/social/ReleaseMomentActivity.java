/*
 * Lets the current user compose and publish a moment made of trimmed text, a required topic,
 * picked images and an optional voice clip longer than one second that is cut off at about 30
 * seconds. onCreate wires every control. One Status value drives the record button through
 * recording, stopping, playing and stopping playback. Handler ticks every 100 ms update the clock,
 * end recording at 30 s and end playback after recordTime. Publishing is an asynchronous chain:
 * releaseDynamic uploads the voice, saveImg compresses and uploads the images, and saveData saves
 * the moment, bumps the topic count, stamps the user's last moment time and finishes with
 * RESULT_OK.
 */
package com.garronex.social;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.leancloud.LCFile;
import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import com.donkingliang.imageselector.CompressImageTask;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.melvalia.voicechange.R;
import com.garronex.Data.MomentData;
import com.garronex.Data.State;
import com.garronex.Data.TopicData;
import com.garronex.Data.VoiceInfo;
import com.garronex.Tool.MyDialog;
import com.garronex.Tool.MyLog;
import com.garronex.Tool.Status;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.infra.util.TimeUtil;
import com.garronex.leancloud.LCObserver;
import com.garronex.playback.IPlayerManager;
import com.garronex.playback.PlayerManager;
import com.garronex.vof.VofManager;
import com.perfectgames.mysdk.Util;
import com.perfectgames.ui.LoadingDialog;
import com.zlw.main.recorderlib.RecordManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Describe: 发布自定义动态
 */
public class ReleaseMomentActivity extends BaseActivity {
    /**
     * Request code for ChooseTopicActivity; onActivityResult uses it to tell the topic reply from
     * the image picker reply.
     */
    public static int TOPIC_REQUEST_CODE = 18; // 选择话题请求码
    /**
     * Set only when a take is accepted with the tick button, and cleared by the close button on
     * the voice card; it decides whether the voice is uploaded and whether the recorder may be
     * reopened.
     */
    private boolean hasVoice = false; // 是否已经录制了语音
    /**
     * Request code for the image picker; onActivityResult matches on it.
     */
    private int REQUEST_CODE = 17; // 图像选择请求码
    /**
     * Current step of the record button; each click reads it to choose the next action, and
     * record, stopRecord, play and stopPlay each set it.
     */
    private Status status = Status.noRecord; // 语音视图的状态
    /**
     * Delay in milliseconds between handler ticks, for both the recording clock and the playback
     * timer, so the clock and the stop checks can lag by up to about 100 ms.
     */
    private int UPDATE_PLAYING_INTERNAL = 100; // 刷新间隔
    /**
     * Message code for recording clock ticks; handleMessage treats any other code as a playback
     * tick.
     */
    private int MSG_UPDATE_PLAYING = 1;
    /**
     * Message code for playback ticks, posted by play and removed by stopPlay.
     */
    private int PLAYING_VOICE = 2;

    private IPlayerManager playerManager; // 音频播放器
    private EditText editText; // 动态文本
    private TextView topicText; // 选择的话题
    private RelativeLayout replay;
    private RelativeLayout right;
    private ImageView icon;
    private ImageView recordImg; // 语音图片
    private LoadingDialog loadigDialog; // 用于动画等待展示

    private TextView time;

    private ImageGridAdapt adapt; // 图片适配器
    /**
     * Paths picked so far, appended after each picker result; its size decides which grid cell
     * opens the picker and how many more images may be picked.
     */
    private List<String> imgPaths = new ArrayList<>(); // 生成图像的本地路径
    /**
     * One fixed file in the app's files dir; both playback and the voice upload read from this
     * path.
     */
    private String voicePath; // 动态语音

    /**
     * Wall-clock start of the take; the clock, the 30 s cutoff and the take length are all
     * measured from it.
     */
    private long startTime; // 录音开始时间
    /**
     * Wall-clock start of the current playback, read by the playback tick.
     */
    private long startPlayTime; // 播放开始时间
    /**
     * Length of the last take in milliseconds, set by stopRecord; it is stored as the voice time,
     * ends playback and sets the length of one turn of the card's spin.
     */
    private int recordTime; // 录音时长
    /**
     * Whether the recording panel is open; the microphone button toggles it and accepting a take
     * closes it.
     */
    private boolean isVisible;

    @Override
    protected int getLayout() {
        return R.layout.activity_release_dynamics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerManager = PlayerManager.getInstance();
        voicePath = getFilesDir().getPath() + File.separator + "GarronexVoiceTmp.mp3";
        RelativeLayout rdShowVoice = findViewById(R.id.rd_show_voice);
        icon =  findViewById(R.id.icon_voice);
        loadigDialog = new LoadingDialog(this);
        // Tapping the voice card replays the accepted clip and restarts the spin from angle 0, so
        // a second tap does not start a new animation on a half-turned icon.
        rdShowVoice.setOnClickListener(view -> {
            play();
            if(icon.getAnimation() != null){
                icon.clearAnimation();
                icon.setRotation(0);
            }
            playAni();
        });
        TextView showVoiceTime = findViewById(R.id.rd_show_time);
        ImageView rdShowVoiceClose = findViewById(R.id.rd_show_close);
        rdShowVoiceClose.setOnClickListener(v->{
            // Hides the card, clears the flag and stops the card's playback, so the recorder starts
            // again from its first state. The file at voicePath stays, but it is no longer uploaded
            // because releaseDynamic checks hasVoice.
            rdShowVoice.setVisibility(View.GONE);
            hasVoice = false;
            stopPlay();
            status = Status.noRecord;
            recordImg.setImageResource(R.drawable.icon_mirc);
        });

        TextView dynamicSize = findViewById(R.id.rd_num);
        editText = findViewById(R.id.rd_edit);
        // Shows the raw length against 140 after each edit, e.g. 23 characters shows "23/140"; the
        // watcher itself does not cut the text.
        editText.addTextChangedListener(new TextWatcher() {
            @SuppressLint("DefaultLocale")
            @Override
            public void afterTextChanged(Editable editable) {
                int currentSize = editable.length();
                dynamicSize.setText(String.format("%d/140", currentSize));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        GridView gridView = findViewById(R.id.rd_grid);
        adapt = new ImageGridAdapt(this); // 初始化图片的适配器
        gridView.setOnItemClickListener((adapterView, view, i, l) -> {
            // Only the cell just after the last image opens the picker, and only while fewer than
            // nine images are chosen. For example, with 4 images, tapping position 4 allows 5
            // more, while tapping an image does nothing here.
            if (imgPaths.size() < 9 && i == imgPaths.size()) {
                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(false)
                        .canPreview(true)
                        .setMaxSelectCount(9 - imgPaths.size())
                        .start(this, REQUEST_CODE); // 请求选择图片
            }
        });
        gridView.setAdapter(adapt); // 给着显示图片
        ImageButton back = findViewById(R.id.rd_back);
        back.setOnClickListener(v -> {
            // Leaves at once only when there is no text and the grid has a single child; otherwise
            // a dialog asks whether to keep editing or drop the draft.
            if (editText.getText().length() == 0 && gridView.getChildCount() == 1) {
                finish();
            } else {
                MyDialog dialog = new MyDialog(this);
                dialog.setTitleText("退出确认");
                dialog.setContentText("你要放弃正在编辑的动态吗？");
                dialog.setDetermineText("继续编辑");
                dialog.setCancelText("放弃编辑");
                dialog.setDetermineOnClickListener(dialog::dismiss);
                dialog.setBackOnClickListener(() -> {
                    dialog.dismiss();
                    finish();
                });
                dialog.show();
            }
        });
        ImageView recordIv = findViewById(R.id.rd_record);
        LinearLayout recordLayout = findViewById(R.id.rd_record_layout);
        // Toggles the recording panel. While an accepted clip exists it refuses to open, so the
        // clip must first be closed on its card before a new take.
        recordIv.setOnClickListener(view -> {
            if(isVisible){
                isVisible = false;
                recordLayout.setVisibility(View.GONE);
                recordIv.setImageResource(R.drawable.icon_new_audoo);
            }else {
                if(hasVoice){
                    Util.showYellowToast("删除旧语音才能重新录制哦~");
                }else {
                    isVisible = true;
                    recordLayout.setVisibility(View.VISIBLE);
                    recordIv.setImageResource(R.drawable.icon_new_keyboard);
                }
            }
        });

        RelativeLayout topicLayout = findViewById(R.id.rd_choose);
        topicLayout.setOnClickListener(v -> {
            startActivityForResult(new Intent(this, ChooseTopicActivity.class), TOPIC_REQUEST_CODE);
        });
        topicText = findViewById(R.id.rd_topic);
        Button release = findViewById(R.id.rd_release);
        release.setOnClickListener(v -> {
            // Publishing needs non-blank text and a topic other than the placeholder; the text is
            // checked after trimming, so spaces alone are rejected.
            if (editText.getText().toString().trim().length() == 0) {
                Util.showYellowToast("动态内容不能为空哟~");
            } else if (topicText.getText().equals("#选择话题")) {
                Util.showYellowToast("请选择话题~");
            } else {
                releaseDynamic();
            }
        });
        replay = findViewById(R.id.rd_replay);
        right = findViewById(R.id.rd_right);
        recordImg = findViewById(R.id.rd_recordImg);
        time = findViewById(R.id.rd_time);
        ImageView startRecord = findViewById(R.id.rd_startRecord);
        startRecord.setOnClickListener(v -> {
            // noRecord starts recording, isRecord stops it, stopRecord and stopPlay play the take,
            // and isPlay stops playback; the icon for stopped playback is set inside stopPlay.
            switch (status) {
                case noRecord:
                    recordImg.setImageResource(R.drawable.icon_record_stop);
                    record();
                    break;
                case isRecord:
                    recordImg.setImageResource(R.drawable.icon_record_play);
                    stopRecord();
                    break;
                case stopRecord:
                case stopPlay:
                    recordImg.setImageResource(R.drawable.icon_record_pause);
                    play();
                    break;
                case isPlay:
                    stopPlay();
                    break;
                default:
                    break;
            }
        });
        // Discards the take: status goes back to noRecord and the hint text returns, while
        // hasVoice keeps its value.
        replay.setOnClickListener(v -> {
            status = Status.noRecord;
            recordImg.setImageResource(R.drawable.icon_mirc);
            replay.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            time.setText("点击录音，录音时长为1秒到30秒");
        });
        // Accepts the take: the voice card appears with the clip length, hasVoice is set, and the
        // recorder panel closes and resets, so afterwards the card is the only way to hear or drop
        // the clip.
        right.setOnClickListener(v -> {
            rdShowVoice.setVisibility(View.VISIBLE);
            showVoiceTime.setText(time.getText());
            hasVoice = true;
            status = Status.noRecord;
            recordImg.setImageResource(R.drawable.icon_mirc);
            replay.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            recordLayout.setVisibility(View.GONE);
            isVisible = false;
            recordIv.setImageResource(R.drawable.icon_new_audoo);
            time.setText("点击录音，录音时长为1秒到30秒");
        });
    }

    /**
     * 上传动态信息，动态数据（一组图片、语音、文本内容）
     */
    private void releaseDynamic() {
        // Built before any upload; the same object is passed down the chain and gets its voice
        // info and image files added as the uploads finish.
        MomentData momentData = new MomentData().
                setUser(LCUser.getCurrentUser()).
                setContent(editText.getText().toString().trim()).
                setTag(topicText.getText().toString());
        // The dialog stays up through the whole chain; each failure branch and the final success
        // dismiss it.
        loadigDialog.show();
        loadigDialog.setText("正在发布...");
        // 在存在语音的情况下上传语音
        if (hasVoice) {
            try {
                // The voice is uploaded first, and only its success moves the chain on to the
                // images, so a failed voice upload ends the release and dismisses the dialog.
                LCFile.withAbsoluteLocalPath("moment_voice", voicePath).
                        saveInBackground().subscribe(new LCObserver<LCFile>() {
                    @Override
                    public void onNext(@NonNull LCFile file) {
                        VoiceInfo voiceInfo = new VoiceInfo().
                                setVoiceName("moment_voice").
                                setVoiceUrl(file.getUrl()).
                                setVoiceFile(file).
                                setVoiceTime(recordTime);
                        momentData.setVoiceInfo(voiceInfo.getVoiceInfo());
                        saveImg(momentData);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Util.showRedToast("文件上传失败");
                        if (loadigDialog.isShowing()) {
                            loadigDialog.dismiss();
                        }
                    }
                });
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Util.showRedToast("文件读取出错");
                if (loadigDialog.isShowing()) {
                    loadigDialog.dismiss();
                }
            }
        }
        else{
            saveImg(momentData);
        }
    }

    /**
     * Second stage of publishing: compresses and uploads the images, then hands the moment to
     * saveData; with no images it goes straight on.
     */
    private void saveImg(MomentData momentData) {
        // 保存图片
        if (imgPaths.size() > 0) {
            int size = imgPaths.size();
            // For example, 12 paths give img_size 9; all paths are compressed, but only the first
            // nine results are uploaded.
            if (imgPaths.size() > 9) {
                MyLog.log("图片超过9张,取前9张");
                size = 9;
            }
            final int img_size = size;
            CompressImageTask.get().compressImages(this,imgPaths,new CompressImageTask.OnImagesResult(){
                @Override
                public void startCompress() {

                }
                @Override
                public void resultFilesSucceed(List<String> imageLists) {
                    try {
                        List<LCFile> imgFiles = new ArrayList<>();
                        // Each upload runs on its own, and onNext collects the finished files;
                        // only the call that brings the count to img_size runs saveData. With 3
                        // images, saveData runs after the third success, and if any upload fails
                        // the count is never reached, so the moment is not saved.
                        for (int i = 0; i < img_size; i++) {
                            LCFile.withAbsoluteLocalPath("moment_img", imageLists.get(i)).
                                    saveInBackground().subscribe(new LCObserver<LCFile>() {
                                @Override
                                public void onNext(@NonNull LCFile file) {
                                    imgFiles.add(file);
                                    if (imgFiles.size() == img_size) {
                                        saveData(momentData.setImgFiles(imgFiles));
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    Util.showRedToast("文件上传失败");
                                    if (loadigDialog.isShowing()) {
                                        loadigDialog.dismiss();
                                    }
                                }
                            });
                        }
                    }catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Util.showRedToast("文件读取出错");
                        if (loadigDialog.isShowing()) {
                            loadigDialog.dismiss();
                        }
                    }
                }

                @Override
                public void resultFilesError() {
                    Util.showYellowToast("图片上传失败");
                    if (loadigDialog.isShowing()) {
                        loadigDialog.dismiss();
                    }
                }
            });
        }else {
            saveData(momentData);
        }
    }

    /**
     * Final stage: saves the moment, then on success starts the topic and user updates without
     * waiting for them and closes the screen; on failure it removes the files already uploaded.
     */
    private void saveData(MomentData momentData) {
        momentData.save(new LCObserver<LCObject>() {
            @Override
            public void onNext(@NonNull LCObject avObject) {
                //动态发布成功之后，对应话题下该话题总数量+1
                LCQuery<LCObject> avQuery = new LCQuery<>("topic");
                avQuery.whereEqualTo("topicName", momentData.getTag());
                // Looks up the first topic whose name equals the tag and adds one to its count;
                // failures are only logged and do not undo the release.
                avQuery.getFirstInBackground().subscribe(new LCObserver<LCObject>() {
                    @Override
                    public void onNext(@NonNull LCObject avObject) {
                        TopicData topicData = new TopicData(avObject);
                        topicData.updateTopicCount(1);
                        topicData.save(new LCObserver<LCObject>() {
                            @Override
                            public void onNext(@NonNull LCObject avObject) {
                                MyLog.log("话题保存成功");
                            }
                            @Override
                            public void onError(@NonNull Throwable e) {
                                MyLog.log("话题保存出错:" + e.getMessage());
                            }
                        });
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                        MyLog.log("话题查询出错:" + e.getMessage());
                    }
                });

                // The toast and finish follow straight after the moment is saved, without waiting
                // for the topic and user updates, which carry on in the background.
                Util.showGreenToast("发布成功");
                //用户最新动态时间更新
                State.getInstance().currUserData.setLastMoment(avObject.getCreatedAt()).save(new LCObserver<LCObject>() {
                    @Override
                    public void onNext(@NonNull LCObject avObject) {
                        MyLog.log("用户动态数据同步成功"); //同步最新动态时间到云端
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {
                        MyLog.log("用户动态数据同步失败:"+e.getMessage());
                    }
                });

                if (loadigDialog.isShowing()) {
                    loadigDialog.dismiss();
                }
                // RESULT_OK tells the caller the moment went out; SocialFragment counts a publish
                // only on this result.
                ReleaseMomentActivity.this.setResult(RESULT_OK);
                ReleaseMomentActivity.this.finish();
            }
            @Override
            public void onError(@NonNull Throwable e) {
                // the files uploaded for this moment belong to no moment: they go, and a retry uploads them anew
                List<LCFile> uploaded = new ArrayList<>();
                if (momentData.getVoiceInfo() != null) uploaded.add(momentData.getVoiceInfo().getLCFile("voice"));
                if (momentData.getMoment().getList("imgFiles") != null) uploaded.addAll(momentData.getMoment().getList("imgFiles"));
                // Each delete runs in the background, and its outcome is not checked here before
                // the failure toast.
                for (LCFile file : uploaded) file.deleteInBackground().subscribe(new LCObserver<>());
                Util.showRedToast("动态发布失败");
                if (loadigDialog.isShowing()) {
                    loadigDialog.dismiss();
                }
            }
        });
    }

    /**
     * Starts a take: stamps startTime for the clock and the length, and posts the first tick 100
     * ms later.
     */
    private void record() {
        status = Status.isRecord;
        startTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYING, UPDATE_PLAYING_INTERNAL);
        RecordManager.getInstance().start();
    }

    /**
     * Ends a take, either from the button or from the 30 s tick; the tick is removed first so the
     * clock stops. The length is wall time from startTime: for example, 800 ms is rejected as too
     * short and the button returns to noRecord, while 2500 ms moves to stopRecord and shows the
     * discard and accept buttons.
     */
    private void stopRecord() {
        long stopTime = System.currentTimeMillis();
        handler.removeMessages(MSG_UPDATE_PLAYING);
        recordTime = (int) (stopTime - startTime);
        if (recordTime <=1000) {
            RecordManager.getInstance().stop();
            Util.showRedToast("不足1秒，录音失败");
            time.setText("点击录音，录音时长为1秒到30秒");
            status = Status.noRecord;
            recordImg.setImageResource(R.drawable.icon_record_mirc);
        } else {
            status = Status.stopRecord;
            replay.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            RecordManager.getInstance().stop();
        }
    }

    /**
     * Plays voicePath from the start; startPlayTime and recordTime let the playback tick stop it
     * once the take's length has passed, whatever the player reports.
     */
    private void play() {
        status = Status.isPlay;
        startPlayTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(PLAYING_VOICE, UPDATE_PLAYING_INTERNAL);
        playerManager.startPlayVoice(voicePath, PlayerManager.VOICE_NORMAL);
    }

    /**
     * One full turn per take length; for example, a 5000 ms take spins once every 5 s, repeating
     * until stopPlay or a new tap clears it.
     */
    private void playAni(){
        Animation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(recordTime);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setInterpolator(new LinearInterpolator());
        icon.startAnimation(rotate);
    }

    /**
     * Called from the button, the card's close button and the playback tick; it resets the icon
     * rotation and leaves status at stopPlay, so the next press plays again.
     */
    private void stopPlay() {
        status = Status.stopPlay;
        recordImg.setImageResource(R.drawable.icon_record_play);
        handler.removeMessages(PLAYING_VOICE);
        playerManager.stopPlayVoice();
        if(icon.getAnimation() != null){
            icon.clearAnimation();
            icon.setRotation(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving stops the clocks, and the recorder or player still running.
        handler.removeMessages(MSG_UPDATE_PLAYING);
        handler.removeMessages(PLAYING_VOICE);
        if (status == Status.isRecord) RecordManager.getInstance().stop();
        if (status == Status.isPlay) playerManager.stopPlayVoice();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Recording tick: updates the clock from startTime and stops the take once 30000 ms have
        // passed; otherwise it posts itself again.
        if (msg.what == MSG_UPDATE_PLAYING) {
            long currentTimeMillis = System.currentTimeMillis();
            long delta = currentTimeMillis - startTime;
            time.setText(TimeUtil.millisToRecordingTime(delta));
            if (currentTimeMillis - startTime >= 30000) {
                stopRecord();
            } else {
                handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYING, UPDATE_PLAYING_INTERNAL);
            }
        } else {
            // Playback tick: stops once recordTime ms have passed since startPlayTime; for
            // example, a 4000 ms take stops at the first tick at or after 4 s.
            if(System.currentTimeMillis() - startPlayTime >= recordTime){
                stopPlay();
            }
            else {
                handler.sendEmptyMessageDelayed(PLAYING_VOICE, UPDATE_PLAYING_INTERNAL);
            }
        }
        return false;
    }

    //选择完图片后返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New paths are appended to those already chosen and the grid is redrawn; only the
        // presence of data is checked, not the result code.
        if (requestCode == REQUEST_CODE && data != null) {
            //选中的图片路径，保存在list中
            ArrayList<String> result = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            if (result != null) {
                imgPaths.addAll(result); //将其加入到图片组里面
            }
            adapt.refresh(imgPaths);
        } else if (requestCode == TOPIC_REQUEST_CODE && data != null) {
            // The topic name returned by ChooseTopicActivity replaces the placeholder, which lets
            // the release check pass.
            topicText.setText(String.format("%s", data.getStringExtra("topic")));
        }
    }
}

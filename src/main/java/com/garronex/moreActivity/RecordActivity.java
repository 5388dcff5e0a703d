/*
 * Lets the user record one voice take per sentence, play it back, and keep or redo it, then move
 * on to packaging once enough takes exist. The sentence list and start index come from the intent;
 * a ViewPager shows up to five of them and tracks which one is selected. A single status field
 * drives the record button through record, stopRecord, play and stopPlay. Handler ticks every 100
 * ms update the clock and end recording at 30 seconds or playback at the take's length. Kept takes
 * are saved through the shared VofManager, and the counter is reloaded from its list.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.Tool.MyDialog;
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
import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity{
    /**
     * Set in onCreate to the class's simple name and used for the debug log lines.
     */
    private String TAG;
    /**
     * Read by the record button's switch: noRecord leads to record, isRecord to stopRecord,
     * stopRecord or stopPlay to play, and isPlay to stopPlay.
     */
    private Status status =Status.noRecord;
    //定义播放状态
    private IPlayerManager playerManager;
    /**
     * Tick period in milliseconds for both the recording clock and the playback check.
     */
    private int UPDATE_PLAYING_INTERNAL = 100;//定义间隔时间
    /**
     * handleMessage treats this value as the recording tick and any other value, such as
     * PLAYING_VOICE, as the playback tick.
     */
    private int MSG_UPDATE_PLAYING = 1;
    private int PLAYING_VOICE = 2;
    /**
     * Stays 0 until the first call to record; save refuses to store a take while startTime or
     * endTime is still 0.
     */
    private long startTime;//开始时间
    private long endTime;//结束时间
    private long startPlayTime;//开始时间
    private TextView time;
    private ImageView  recordImg;
    private RelativeLayout replay;
    private RelativeLayout right;
    private VofManager manager;
    /**
     * Playback always reads this one file in the app's files directory, whichever sentence is
     * selected.
     */
    private String path;
    /**
     * Length of the last valid take in ms, set by stopRecord and used by handleMessage as the
     * playback duration.
     */
    private long recordTime;
    private TextView textView;
    /**
     * Sentence on the selected page; save uses it as the stored take's name and file name.
     */
    private String content;

    /**
     * Rebuilt from VofManager after each kept take. Its size decides whether the back button asks
     * for confirmation and whether next may proceed, and it is shown in the counter.
     */
    private List<VofItemInfo> itemInfos = new ArrayList<>();

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        int position = bundle.getInt("index");
        List<String> sentences =  bundle.getStringArrayList("sentences");

        TAG = getClass().getSimpleName();
        playerManager = PlayerManager.getInstance();
        manager = VofManager.getInstance();
        // Sets a field on the shared VofManager instance until onDestroy puts the default back.
        manager.STORE_KEY_VOICE_INFOS="originalInfo";
        path=getFilesDir().getPath() + File.separator + "GarronexVoiceTmp.mp3";

        ViewPager viewPager = findViewById(R.id.record_paper);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping content in step with the visible page files a confirmed take under the
                // sentence the user is reading.
                RecordActivity.this.content = sentences.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setPageMargin(30);
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(new ViewPaperAdapt(this,sentences));
        viewPager.setCurrentItem(position);
        // content is filled from the start index here, so a take has a name even before the user
        // swipes.
        content = sentences.get(position);

        textView = findViewById(R.id.record_total);
        textView.setText("已有录音0个");

        ImageButton back = findViewById(R.id.record_back);
        back.setOnClickListener(v -> {
            // When takes are held, leaving asks for confirmation first; otherwise the screen
            // closes at once.
            if (itemInfos.size()>0) {
                MyDialog dialog = new MyDialog(this);
                dialog.setTitleText("退出确认");
                dialog.setContentText(String.format("您有%d条录音未上传，确定要退出吗？", itemInfos.size()));
                dialog.setBackOnClickListener(dialog::dismiss);

                dialog.setDetermineOnClickListener(() -> {
                    // Runs while the key is still "originalInfo", because onDestroy switches it
                    // back only after finish.
                    KVStorage.remove(manager.STORE_KEY_VOICE_INFOS);
                    dialog.dismiss();
                    finish();
                });
                dialog.show();
            }else finish();
        });

        Button next = findViewById(R.id.record_next);
        next.setOnClickListener(v -> {
            // Opens AddPackageActivity only once at least five takes exist; with four, a toast is
            // shown instead.
            if (itemInfos.size()>=5)startActivity(new Intent(this, AddPackageActivity.class));
            else Toast.makeText(this,"需要至少5条语音才能上传，谢谢",Toast.LENGTH_LONG).show();
        });


        ImageView startRecord = findViewById(R.id.record_startRecord);
        startRecord.setOnClickListener(v -> {
            // recordImg is looked up below this listener, but clicks arrive only after onCreate
            // returns, so the field is set by then.
            switch(status){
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
            }
        });

        time = findViewById(R.id.record_time);
        recordImg = findViewById(R.id.record_recordImg);
        replay = findViewById(R.id.record_replay);
        right = findViewById(R.id.record_right);
        // Redo: stops any playback and returns the screen to the no-take state with both buttons
        // hidden; the take is not saved.
        replay.setOnClickListener(v -> {
            if (status == Status.isPlay) stopPlay();
            status = Status.noRecord;
            recordImg.setImageResource(R.drawable.icon_mirc);
            replay.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            time.setText("点击录音，录音时长为1秒到30秒");
        });

        // Confirm: does the same reset as redo, then saves the take under the current sentence,
        // reloads the take list and updates the counter.
        right.setOnClickListener(v -> {
            if (status == Status.isPlay) stopPlay();
            status = Status.noRecord;
            recordImg.setImageResource(R.drawable.icon_mirc);
            replay.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            time.setText("点击录音，录音时长为1秒到30秒");
            save(content);
            // When VofManager returns no takes, itemInfos keeps its previous contents.
            getVoiceData();
            textView.setText(String.format("已有录音%d个",itemInfos.size()));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen empties the in-memory take list and clears the shared hasSend
        // flag; the counter text is not reset here.
        if (itemInfos!=null){
            itemInfos.clear();
            State.getInstance().hasSend=false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts back the key that onCreate replaced on the shared VofManager.
        manager.STORE_KEY_VOICE_INFOS = "audio";
        // Dropping pending ticks keeps handleMessage from touching views after destruction; a
        // recording or playback still running is then stopped.
        handler.removeCallbacksAndMessages(null);
        if (status == Status.isRecord) RecordManager.getInstance().stop();
        if (status == Status.isPlay) playerManager.stopPlayVoice();
    }

    //录音
    private void record(){
        // Status changes before the first tick is posted, so the next button press goes to
        // stopRecord.
        status=Status.isRecord;
        startTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYING, UPDATE_PLAYING_INTERNAL);
        RecordManager.getInstance().start();
    }

    //停止录音
    private void stopRecord(){
        endTime = System.currentTimeMillis();
        handler.removeMessages(MSG_UPDATE_PLAYING);
        // Measured from button press to button press: a gap of 1000 ms is rejected and one of 1001
        // ms is kept; the recorder is stopped in both branches.
        recordTime = endTime - startTime;
        // A take of 1000 ms or less counts as invalid, so it is marked failed.
        if (recordTime<=1000){//1秒之内停止的录音为无效录音
            RecordManager.getInstance().stop();
            Util.showRedToast("不足1秒，录音失败");
            time.setText("点击录音，录音时长为1秒到30秒");
            // A failed take returns to noRecord, so the next press starts a new recording.
            status = Status.noRecord;
            recordImg.setImageResource(R.drawable.icon_record_mirc);
        }else {//有效录音，更新状态，显示确认或重录按钮，停止录音
            status=Status.stopRecord;
            replay.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            RecordManager.getInstance().stop();
        }
    }

    //播放
    private void play(){
        // Playback start is kept apart from startTime, which save still needs for the take.
        status=Status.isPlay;
        startPlayTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(PLAYING_VOICE, UPDATE_PLAYING_INTERNAL);
        playerManager.startPlayVoice(path, PlayerManager.VOICE_NORMAL);
    }

    //停止播放
    private void stopPlay(){
        // Reached from the button, from redo or confirm, or from handleMessage once the play time
        // passes recordTime.
        status = Status.stopPlay;
        recordImg.setImageResource(R.drawable.icon_record_play);
        handler.removeMessages(PLAYING_VOICE);
        playerManager.stopPlayVoice();
    }


    private void save(String content){
        // Takes go into an "original" folder under VofManager's voice directory, named by
        // sentence, so two takes of the same sentence get the same file path.
        String dirPath = VofManager.getInstance().getVoiceDir() + File.separator + "original";
        FileUtil.createDir(dirPath);
        String filePath = dirPath + File.separator + content;
        // Nothing is stored when content is empty or no recording has started and stopped yet;
        // only a debug line is logged.
        if (TextUtils.isEmpty(content) || startTime == 0 || endTime == 0) {
            Log.d(TAG, "save voice and mode fail, param invlidate");
        } else {
            VofInfo voiceFileWithModeInfo = new VofInfo(content, filePath, 0, startTime, endTime,recordTime);
            System.out.println("保存路径path:"+filePath);
            VofManager.getInstance().saveVoiceFile(voiceFileWithModeInfo);
        }
    }


    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Recording tick: shows the elapsed time and posts the next tick 100 ms later until 30000
        // ms, when stopRecord ends the take, so a full-length take runs about 300 ticks.
        if (msg.what == MSG_UPDATE_PLAYING) {
            long curTime = System.currentTimeMillis() - startTime;
            time.setText(TimeUtil.millisToRecordingTime(curTime));
            if (curTime >= 30000) {
                stopRecord();
            }else handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYING, UPDATE_PLAYING_INTERNAL);
        }else {
            // Playback tick: a 4200 ms take stops on the first tick at or after 4200 ms of play,
            // about the 42nd.
            long curTime = System.currentTimeMillis() - startPlayTime;
            if (curTime>=recordTime){
                stopPlay();
            }else handler.sendEmptyMessageDelayed(PLAYING_VOICE, UPDATE_PLAYING_INTERNAL);
        }
        return false;
    }


    private void getVoiceData() {
        List<VofInfo> vofList = VofManager.getInstance().getVoiceFileList();
        // A null list counts as empty.
        int size = null == vofList ? 0 : vofList.size();
        if (size == 0) {
            Log.d(TAG, " no vof list data");
        } else {
            // Replaced with items built from the whole list VofManager returns, so the count
            // covers every stored take, not only this visit's.
            itemInfos = VofItemInfo.generateVofItemInfos(vofList);
        }
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_record;
    }

    /**
     * Pager adapter that shows one card per sentence, with its text and an index label.
     */
    class ViewPaperAdapt extends PagerAdapter{

        private Context context;
        private List<String> sentences;
        public ViewPaperAdapt(Context context,List<String> sentences){
            this.context=context;
            this.sentences=sentences;
        }

        @SuppressLint("DefaultLocale")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.viewpaper_item, container,false);
            TextView content = view.findViewById(R.id.pager_content);
            content.setText(sentences.get(position));
            TextView num = view.findViewById(R.id.pager_num);
            // The label shows the zero-based position over the full list size, so the first of 12
            // sentences reads "0/12" even though only five pages exist.
            num.setText(String.format("%d/%d",position,sentences.size()));
            // The inflated view is both added to the container and returned as the page key, which
            // isViewFromObject matches by identity.
            container.addView(view);

            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * With 12 sentences only the first five can be swiped to; with 3, all three.
         */
        @Override
        public int getCount() {
            // At most 5 pages.
            return Math.min(5, sentences.size());
        }
    }
}

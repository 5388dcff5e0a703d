/*
 * Builds an intro post from free text, up to three chosen tags and one recorded voice clip, then
 * publishes it. One `status` field drives the record button as a small state machine: noRecord,
 * then isRecord, then stopRecord, then isPlay and stopPlay. Delayed messages on the inherited
 * handler reach `handleMessage`, which ticks the recording timer and ends playback once
 * `recordTime` ms have passed. Confirming a take turns it into the voice card. Publishing checks
 * the text, the tags and the voice card, uploads the clip file in `releaseExpand`, and on
 * completion `saveData` writes the "Expands" record.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.leancloud.LCFile;
import cn.leancloud.LCObject;
import cn.leancloud.LCUser;

import com.melvalia.voicechange.R;
import com.garronex.Data.MomentData;
import com.garronex.Data.VoiceInfo;
import com.garronex.Tool.ChooseDialog;
import com.garronex.Tool.MyDialog;
import com.garronex.Tool.Status;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.infra.util.TimeUtil;
import com.garronex.leancloud.LCObserver;
import com.garronex.playback.IPlayerManager;
import com.garronex.playback.PlayerManager;
import com.garronex.vof.VofManager;
import com.perfectgames.mysdk.Util;
import com.zlw.main.recorderlib.RecordManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ExpandEditActivity extends BaseActivity {

    private EditText editText;

    /**
     * True while the recording panel is open; the record button toggles it, and confirming a take
     * resets it to false.
     */
    private boolean isVisible;
    /**
     * Set once a take is attached as the voice card and cleared by its close icon; while true, the
     * record button refuses to reopen the panel.
     */
    private boolean hasVoice;

    private TextView tag1, tag2, tag3;
    private ImageView icon;
    private RelativeLayout tagLayout1, tagLayout2, tagLayout3;
    /**
     * Replaced wholesale by the ChooseDialog result, shrunk by the chip close icons, and required
     * to be non-empty before publishing.
     */
    private List<String> tags;
    private RelativeLayout right;
    private ImageView recordImg;
    private RelativeLayout replay;
    private TextView time;
    /**
     * 开始录音时间
     */
    private long startTime;
    /**
     * 录音时长
     */
    private long recordTime;
    /**
     * Set by `play`; `handleMessage` compares the time elapsed since then with `recordTime` to
     * decide when playback is over.
     */
    private long startPlayTime;
    private IPlayerManager playerManager;

    /**
     * Filled with the uploaded file and its URL in `releaseExpand`, then read twice by `saveData`,
     * so it must be filled before `saveData` runs.
     */
    private VoiceInfo voiceInfo;
    /**
     * Playback and upload both read this single file, so each new take takes the place of the
     * previous one.
     */
    private String path;

    /**
     * Chooses what a tap on the record button does; every record and play method sets it first.
     */
    private Status status = Status.noRecord;

    /**
     * 更新播放进度条、录音时间的间隔时间(毫秒)
     */
    private int UPDATE_PLAYING_INTERNAL = 100;
    /**
     * Tick code for the recording timer; `handleMessage` treats every other code as a playback
     * tick.
     */
    private int MSG_UPDATE_PLAYING = 0x0001;
    private int PLAYING_VOICE = 0x0002;


    @Override
    protected int getLayout() {
        return R.layout.activity_expand_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voiceInfo = new VoiceInfo();
        playerManager = PlayerManager.getInstance();
        // A fixed name under the app's private files directory, so repeated takes always use the
        // same path.
        path = getFilesDir().getPath() + File.separator  + "GarronexVoiceTmp.mp3";
        RelativeLayout showVoice = findViewById(R.id.e_show_voice);
        icon = findViewById(R.id.icon_voice);
        // Plays the attached clip and restarts the spin from rotation 0, so repeated taps never
        // stack a second animation.
        showVoice.setOnClickListener(v -> {
            play();
            if (icon.getAnimation() != null) {
                icon.clearAnimation();
                icon.setRotation(0);
            }
            playAni();
        });


        ImageButton back = findViewById(R.id.e_back);
        back.setOnClickListener(v -> {
            // Leaves at once only when nothing has been entered (empty text, no voice card, no
            // tags); otherwise it asks, where "继续编辑" only dismisses the dialog and "放弃编辑" closes
            // the screen.
            if (editText.getText().length() == 0&&showVoice.getVisibility()==View.GONE && tags.size() == 0) finish();
            else {
                MyDialog dialog = new MyDialog(ExpandEditActivity.this);
                dialog.setTitleText("退出确认");
                dialog.setContentText("你要放弃正在编辑的扩列吗？");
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

        TextView showTime = findViewById(R.id.e_show_time);

        ImageView showClose = findViewById(R.id.e_show_close);
        // Removes the attached voice card and the flag, stops its playback and returns the recorder
        // to noRecord; the file at path is left in place and is overwritten by the next recording.
        showClose.setOnClickListener(v -> {
             showVoice.setVisibility(View.GONE);
             hasVoice = false;
             stopPlay();
             status = Status.noRecord;
             recordImg.setImageResource(R.drawable.icon_mirc);
        });

        TextView num = findViewById(R.id.e_num);
        editText = findViewById(R.id.e_edit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("DefaultLocale")
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the counter reads the current length, e.g. 12
                // characters show "12/140".
                num.setText(String.format("%d/140", s.length()));
            }
        });

        replay = findViewById(R.id.e_replay);
        right = findViewById(R.id.e_right);
        recordImg = findViewById(R.id.e_recordImg);
        time = findViewById(R.id.e_time);

        ImageView record = findViewById(R.id.e_record);
        LinearLayout recordLayout = findViewById(R.id.e_record_layout);
        // First branch closes an open panel; otherwise an attached voice blocks reopening with a
        // toast, and only with no voice does the panel open.
        record.setOnClickListener(v -> {
            if (isVisible) {
                isVisible = false;
                recordLayout.setVisibility(View.GONE);
                record.setImageResource(R.drawable.icon_new_audoo);
            } else if (hasVoice) {
                Toast.makeText(this, "删除旧语音才能重新录制哦~", Toast.LENGTH_LONG).show();
            } else {
                isVisible = true;
                recordLayout.setVisibility(View.VISIBLE);
                record.setImageResource(R.drawable.icon_new_keyboard);
            }
        });

        RelativeLayout choose = findViewById(R.id.e_choose);
        // The dialog starts from the current tags; on confirm its list replaces `tags` and the
        // chips are redrawn before the dialog closes.
        choose.setOnClickListener(v -> {
            ChooseDialog dialog = new ChooseDialog(ExpandEditActivity.this);
            dialog.setTags(tags);
            dialog.setDetermineOnClickListener(() -> {
                tags = dialog.getTags();
                setTagVisible();
                dialog.dismiss();
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        });

        ImageView startRecord = findViewById(R.id.e_startRecord);
        startRecord.setOnClickListener(v -> {
            // A tap in noRecord starts recording, in isRecord stops it, in isPlay stops playback,
            // and after either stop replays the file. A rejected short take leaves status at
            // noRecord, so the next tap records again.
            switch (status) {
                case noRecord:
                    recordImg.setImageResource(R.drawable.icon_record_stop);
                    record();
                    break;
                case isRecord:
                    recordImg.setImageResource(R.drawable.icon_record_play);
                    stopRecord();
                    break;
                case isPlay:
                    stopPlay();
                    break;
                case stopPlay:
                case stopRecord:
                    recordImg.setImageResource(R.drawable.icon_record_pause);
                    play();
                    break;
            }
        });

        // Discards the take only on screen: status returns to noRecord and the prompt text comes
        // back, while the file at `path` stays.
        replay.setOnClickListener(v -> {
            status=Status.noRecord;
            recordImg.setImageResource(R.drawable.icon_mirc);
            replay.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            time.setText("点击录音，录音时长为1秒到30秒");
        });
        // Attaches the take: the timer text becomes the card's duration and `hasVoice` is set. The
        // recorder UI then resets to noRecord and the panel closes, so the record button shows the
        // voice icon again.
        right.setOnClickListener(v -> {
            showVoice.setVisibility(View.VISIBLE);
            showTime.setText(time.getText());
            hasVoice = true;
            status=Status.noRecord;
            recordImg.setImageResource(R.drawable.icon_mirc);
            replay.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            recordLayout.setVisibility(View.GONE);
            isVisible = false;
            record.setImageResource(R.drawable.icon_new_audoo);
            time.setText("点击录音，录音时长为1秒到30秒");
        });


        Button release = findViewById(R.id.e_release);
        release.setOnClickListener(v -> {
            // Checks run in order (text, then tags, then voice card), and only the first failing
            // one shows its toast; `releaseExpand` runs only when all three pass.
            if (editText.getText().length() == 0) {
                Toast.makeText(this,"自我介绍不能为空哟~",Toast.LENGTH_LONG).show();
            }else if (tags.size() == 0) {
                Toast.makeText(this,"请选择爱好",Toast.LENGTH_LONG).show();
            }else if (showVoice.getVisibility()== View.GONE) {
                Toast.makeText(this,"请录一段语音介绍自己吧",Toast.LENGTH_LONG).show();
            }else {
                releaseExpand();

            }
        });


        // Created after the listeners are attached but still inside onCreate, so every click
        // handler that reads `tags` finds the list present.
        tags = new ArrayList<>();
        tagLayout1 = findViewById(R.id.e_tag1);
        tag1 = findViewById(R.id.e_tag1_text);
        ImageView close1 = findViewById(R.id.e_tag1_close);
        // Removes by the chip's text, so the first equal entry leaves the list; the other chips
        // keep their text and stay shown.
        close1.setOnClickListener(v -> {
            tags.remove(tag1.getText().toString());
            tagLayout1.setVisibility(View.GONE);
        });

        tagLayout2 = findViewById(R.id.e_tag2);
        tag2 = findViewById(R.id.e_tag2_text);
        ImageView close2 = findViewById(R.id.e_tag2_close);
        close2.setOnClickListener(v -> {
            tags.remove(tag2.getText().toString());
            tagLayout2.setVisibility(View.GONE);
        });

        tagLayout3 = findViewById(R.id.e_tag3);
        tag3 = findViewById(R.id.e_tag3_text);
        ImageView close3 = findViewById(R.id.e_tag3_close);
        close3.setOnClickListener(v -> {
            tags.remove(tag3.getText().toString());
            tagLayout3.setVisibility(View.GONE);
        });

    }

    /**
     * Shows one chip per tag, up to three; chips beyond the list size are hidden.
     */
    private void setTagVisible() {
        tagLayout1.setVisibility(View.GONE);
        tagLayout2.setVisibility(View.GONE);
        tagLayout3.setVisibility(View.GONE);
        // All three chips are hidden first, so an empty list, or one longer than three, leaves
        // none shown.
        if (tags.size() == 1) {
            tagLayout1.setVisibility(View.VISIBLE);
            tag1.setText(tags.get(0));
        } else if (tags.size() == 2) {
            tagLayout1.setVisibility(View.VISIBLE);
            tagLayout2.setVisibility(View.VISIBLE);
            tag1.setText(tags.get(0));
            tag2.setText(tags.get(1));
        } else if (tags.size() == 3) {
            tagLayout1.setVisibility(View.VISIBLE);
            tagLayout2.setVisibility(View.VISIBLE);
            tagLayout3.setVisibility(View.VISIBLE);
            tag1.setText(tags.get(0));
            tag2.setText(tags.get(1));
            tag3.setText(tags.get(2));
        }
    }

    private void releaseExpand() {
        try {
            // The upload is named by the current time in milliseconds; a missing file at `path`
            // lands in the catch below, and no upload or save happens.
            LCFile file = LCFile.withAbsoluteLocalPath(String.valueOf(System.currentTimeMillis()), path);
            file.saveInBackground().subscribe(new Observer<LCFile>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(LCFile avFile) {
                    // Copies the uploaded file, its URL and the take length in ms into
                    // `voiceInfo`; e.g. a 5300 ms take stores voice time 5300.
                    voiceInfo.setVoiceName(null).setVoiceFile(avFile).setVoiceUrl(avFile.getUrl()).setVoiceTime((int) recordTime);
                }

                @Override
                public void onError(Throwable e) {
                    Util.showRedToast("上传失败");
                }

                @Override
                public void onComplete() {
                    // Saving waits for upload completion, so `saveData` always sees `voiceInfo`
                    // filled.
                    saveData();
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves a record in the "Expands" class. The screen closes only after the save completes.
     * "info" is the intro as a MomentData bean, the form ExpandFragment reads back; the voice is
     * saved first as its own row, so the bean carries it whole.
     */
    private void saveData() {
        // This "Moments" object is not saved here; it only carries content, voice and author into
        // the MomentData stored under "info".
        LCObject intro = new LCObject("Moments");
        intro.getServerData().put("content", editText.getText().toString());
        intro.getServerData().put("voice", voiceInfo.getVoiceInfo());
        // The author pointer uses the current user's object id, so a logged-in user is required
        // here.
        intro.getServerData().put("user", LCUser.createWithoutData("_User", LCUser.getCurrentUser().getObjectId()));
        LCObject dataInfo = new LCObject("Expands");
        dataInfo.put("voice", voiceInfo.getVoiceInfo());
        dataInfo.put("info", new MomentData(intro));
        dataInfo.put("tags", tags);
        // Each new record starts at heat 0, the field the "热门" tab sorts by.
        dataInfo.put("heat", 0);
        dataInfo.saveInBackground().subscribe(new Observer<LCObject>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LCObject avObject) {
                avObject.getObjectId();
            }

            @Override
            public void onError(Throwable e) {
                // the uploaded voice belongs to no intro: it goes, and the next tap uploads the take anew
                voiceInfo.getVoiceInfo().getLCFile("voice").deleteInBackground().subscribe(new LCObserver<>());
                Util.showRedToast("扩列失败");
            }

            @Override
            public void onComplete() {
                // The screen closes before the success toast shows; the toast uses the activity
                // context that is still valid.
                finish();
                Toast.makeText(ExpandEditActivity.this, "扩列成功", Toast.LENGTH_LONG).show();
            }
        });

    }


    private void record() {
        // Status is set before the tick is queued, so the first timer tick already sees a
        // recording in progress.
        status = Status.isRecord;
        startTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYING, UPDATE_PLAYING_INTERNAL);
        RecordManager.getInstance().start();
    }

    /**
     * Takes of 1000 ms or less are rejected and status returns to noRecord.
     */
    private void stopRecord() {
        // The timer tick is cancelled first so no further update can call `stopRecord` again. An
        // 800 ms take is rejected, while a 5300 ms take moves to stopRecord and shows the replay
        // and confirm buttons.
        long endTime = System.currentTimeMillis();
        handler.removeMessages(MSG_UPDATE_PLAYING);
        recordTime = endTime - startTime;
        if (recordTime <= 1000) {
            RecordManager.getInstance().stop();
            Util.showRedToast("不足1秒，录音失败");
            time.setText("点击录音，录音时长为1秒到30秒");
            status = Status.noRecord;
            recordImg.setImageResource(R.drawable.icon_record_mirc);
            return;
        }
        status = Status.stopRecord;
        replay.setVisibility(View.VISIBLE);
        right.setVisibility(View.VISIBLE);
        RecordManager.getInstance().stop();
    }

    private void play() {
        // Status is set before the tick is queued; `handleMessage` calls `stopPlay` once
        // `recordTime` ms have passed, e.g. 5300 ms for a 5.3 s take.
        status = Status.isPlay;
        startPlayTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(PLAYING_VOICE, UPDATE_PLAYING_INTERNAL);
        playerManager.startPlayVoice(path, PlayerManager.VOICE_NORMAL);
    }

    private void stopPlay() {
        // Status, icon, pending tick, player and spin animation are all reset together, so a stop
        // from a tap, a tick or the card's close icon leaves the same state.
        status = Status.stopPlay;
        recordImg.setImageResource(R.drawable.icon_record_play);
        handler.removeMessages(PLAYING_VOICE);
        playerManager.stopPlayVoice();
        if (icon.getAnimation() != null) {
            icon.clearAnimation();
            icon.setRotation(0);
        }
    }

    private void playAni() {
        // Relative pivot at 0.5, 0.5 spins the icon around its centre; one turn lasts
        // recordTime ms, e.g. a 5000 ms take spins once every 5 s.
        Animation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(recordTime);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator()); //匀速
        icon.startAnimation(animation);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Recording tick, every 100 ms: shows the elapsed time and stops the take automatically
        // once it reaches 30000 ms, e.g. on the tick after 30 s.
        if (msg.what == MSG_UPDATE_PLAYING) {
            long currentTime = System.currentTimeMillis();
            long time = currentTime - startTime;
            this.time.setText(TimeUtil.millisToRecordingTime(time));
            if (time >= 30 * 1000) {
                stopRecord();
            } else {
                handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYING, UPDATE_PLAYING_INTERNAL);
            }
        } else {
            // Playback tick: `recordTime` belongs to the most recent take, and playback stops as
            // soon as the elapsed time reaches it.
            long currentTime = System.currentTimeMillis();
            long time = currentTime - startPlayTime;
            if (time >= recordTime)
                stopPlay();
            else
                handler.sendEmptyMessageDelayed(PLAYING_VOICE, UPDATE_PLAYING_INTERNAL);
        }
        // Returning false marks the message as not consumed by this callback.
        return false;
    }

}

/*
 * Records a voice take with one control that alternates between start and stop, and shows the
 * elapsed time through self-repeating handler messages. Stopping a take longer than
 * MIN_RECORD_TIME marks State as having a voice and plays the temporary file in normal mode after
 * a short delay. The embedded ChangeVoiceAdapt replays that same file in other modes. The save
 * dialog passes a name, the adapter's current mode and this take's times to VofManager. The
 * startTime, endTime, recordTime and isRecord fields are shared by the click handlers, the timer
 * and saveVoice.
 */
package com.garronex.ChangeVoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.Tool.MyDialog;
import com.garronex.infra.log.Log;
import com.garronex.infra.util.TimeUtil;
import com.garronex.infra.util.WeakHandler;
import com.garronex.mypage.MyChangeVoiceActivity;
import com.garronex.playback.IPlayerManager;
import com.garronex.playback.PlayerManager;
import com.garronex.vof.VofInfo;
import com.garronex.vof.VofManager;
import com.perfectgames.mysdk.Util;
import com.zlw.main.recorderlib.RecordManager;

import java.io.File;

public class ChangeVoiceFragment extends Fragment implements Handler.Callback {

    /**
     * Chooses between startRecord and endRecord on each click, and onDestroy reads it to decide
     * whether the recorder must be stopped.
     */
    private boolean isRecord = false;
    private TextView REC, time, text;
    /**
     * Both values stay 0 until the first take has been started and stopped, and saveVoice relies
     * on that.
     */
    private long startTime, endTime;//录音开始时间与结束时间
    private long recordTime;
    /**
     * Delay in milliseconds between timer refreshes.
     */
    private int UPDATE_PLAYING_INTERNAL = 100;
    private int MSG_UPDATE_PLAYING = 1;
    /**
     * Takes of this many milliseconds or fewer are rejected.
     */
    private long MIN_RECORD_TIME = 1200;
    private Button save;
    private Context mContext;
    private ChangeVoiceAdapt adapt;
    private WeakHandler handler;
    private LinearLayout myVoice;
    /**
     * Holds the PlayerManager; inside onCreateView a local LinearLayoutManager with the same name
     * hides this field.
     */
    private IPlayerManager manager;
    private String TAG;

    public static Fragment newInstance() {
        return new ChangeVoiceFragment();
    }

    @SuppressLint("WrongConstant")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        mContext = getActivity();
        TAG = mContext.getClass().getSimpleName();
        // Each new view starts with no playable take, so grid clicks only show a toast until a
        // recording succeeds.
        State.getInstance().hasVoice = false;
        manager = PlayerManager.getInstance();
        // The handler delivers its messages to this fragment's handleMessage.
        handler = new WeakHandler(this);

        View view = inflater.inflate(R.layout.activity_change_voice, group, false);

        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.voice_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);//设置排序方式
        recycler.setLayoutManager(manager);
        adapt = new ChangeVoiceAdapt(mContext);
        recycler.setAdapter(adapt);

        save = (Button) view.findViewById(R.id.voice_save);
        save.setOnClickListener((v) -> {
            MyDialog dialog = new MyDialog(mContext);
            dialog.setTitleText("保存语音");
            System.out.println("弹出框");
            dialog.setContentText(null);
            dialog.setBackOnClickListener(dialog::dismiss);
            dialog.setDetermineOnClickListener(() -> {
                System.out.println("点击确定");
                // An empty name keeps the dialog open and shows a red toast. Otherwise the voice
                // is saved, the dialog closes and the success toast is shown.
                if (dialog.getEdit().length() == 0) {
                    Util.showRedToast("名称不能为空");
                } else {
                    saveVoice(dialog.getEdit());
                    dialog.dismiss();
                    Util.showGreenToast("保存成功");
                }
            });
            dialog.show();
        });

        myVoice = (LinearLayout) view.findViewById(R.id.my_voice);
        myVoice.setOnClickListener((v) -> {
            mContext.startActivity(new Intent(mContext, MyChangeVoiceActivity.class));
        });

        REC = (TextView) view.findViewById(R.id.voice_REC);
        time = (TextView) view.findViewById(R.id.voice_time);
        text = (TextView) view.findViewById(R.id.click_text);

        LinearLayout start = (LinearLayout) view.findViewById(R.id.voice_start);
        start.setOnClickListener((v) -> {
            if (!isRecord) {
                startRecord();
            } else {
                endRecord();
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving while recording stops the clock and the recorder.
        handler.removeMessages(MSG_UPDATE_PLAYING);
        if (isRecord) RecordManager.getInstance().stop();
    }

    private void saveVoice(String name) {
        String path = VofManager.getInstance().getVoiceDir() + File.separator + name;
        // Saving needs a non-empty name and a finished take. Before any recording both times are
        // 0, so the method only logs.
        if (!TextUtils.isEmpty(name) && startTime != 0 && endTime != 0) {
            VofInfo vofInfo = new VofInfo(name, path, adapt.getMode(), startTime, endTime, recordTime);
            System.out.println("保存路径path:" + path);
            VofManager.getInstance().saveVoiceFile(vofInfo);

        } else {
            Log.d(TAG, "save voice and mode fail, param invlidate");
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Reschedules itself every UPDATE_PLAYING_INTERNAL ms, so the displayed time keeps ticking
        // until endRecord or onDestroy removes pending messages.
        if (msg.what == MSG_UPDATE_PLAYING) {
            long thisTime = System.currentTimeMillis();
            // For example, 2500 ms after startRecord the label shows 2500 ms formatted by
            // TimeUtil.
            long countTime = thisTime - startTime;
            time.setText(TimeUtil.millisToRecordingTime(countTime));
            handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYING, UPDATE_PLAYING_INTERNAL);//循环刷新录音时长
        }
        return false;
    }

    private void startRecord() {
        REC.setBackgroundResource(R.color.tab_color);
        text.setText("点击完成");
        isRecord = true;
        System.out.println("开始录音");
        Util.showBlueToast("开始录音");
        // The start time is stored before the first tick is queued, so the first refresh about 100
        // ms later already measures from here.
        startTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYING, UPDATE_PLAYING_INTERNAL);
        RecordManager.getInstance().start();
    }
    private void endRecord() {
        REC.setBackgroundResource(R.color.gray_bbb);
        text.setText("重新录音");
        // The button is shown first and hidden again below if the take turns out to be too short.
        save.setVisibility(View.VISIBLE);
        isRecord = false;
        handler.removeMessages(MSG_UPDATE_PLAYING);//停止计时
        endTime = System.currentTimeMillis();
        // A 3000 ms take passes the check below, while exactly 1200 ms fails because the test uses
        // <=.
        recordTime = endTime - startTime;
        RecordManager.getInstance().stop();

        // A too-short take has replaced the previous file, so it can be neither played nor saved.
        if(recordTime <= MIN_RECORD_TIME){
            State.getInstance().hasVoice = false;
            save.setVisibility(View.GONE);
            Util.showYellowToast("录音时间过短");
        }else {
            State.getInstance().hasVoice = true;
            Util.showBlueToast("停止录音");
            String path = mContext.getFilesDir().getPath() + File.separator + "GarronexVoiceTmp.mp3";
            // The one-second wait runs on a separate thread so the UI thread is not blocked before
            // playback starts in normal mode.
            new Thread(() -> {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //以正常模式播放录音
                manager.startPlayVoice(path, PlayerManager.VOICE_NORMAL);

            }).start();
        }
    }
}

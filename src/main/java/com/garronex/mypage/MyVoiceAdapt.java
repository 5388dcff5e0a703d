/*
 * Lists recorded voices with name, effect mode and duration, and plays one through PlayerManager
 * on request. play shows the pause icon, records the start time and duration, starts playback and
 * schedules a check every UPDATE_PLAYING_INTERNAL ms. handleMessage reschedules that check until
 * the elapsed time reaches the duration, then resets the icon and stops playback. The holder last
 * passed to play is the one whose icon gets reset.
 */
package com.garronex.mypage;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvalia.voicechange.R;
import com.garronex.infra.util.TimeUtil;
import com.garronex.infra.util.WeakHandler;
import com.garronex.playback.PlayerManager;
import com.garronex.vof.VofItemInfo;

import java.util.List;

public class MyVoiceAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Handler.Callback {
    private List<VofItemInfo> vofItemInfoList;
    private OnItemClickListener onItemClickListener;
    private ItemViewHolder holder;

    /**
     * Created with this adapter, which implements Handler.Callback, so its PLAYING_VOICE messages
     * are handled in handleMessage.
     */
    private WeakHandler handler; // 定时检查播放是否结束
    /**
     * Poll period in milliseconds between end-of-playback checks; PLAYING_VOICE is the message
     * code those checks use.
     */
    private int UPDATE_PLAYING_INTERNAL = 100;
    private int PLAYING_VOICE = 2;
    /**
     * recordTime and startPlayTime are both in milliseconds, since handleMessage compares their
     * gap against a System.currentTimeMillis difference.
     */
    private long recordTime;
    private long startPlayTime;

    public MyVoiceAdapt(List<VofItemInfo> vofItemInfoList) {
        this.vofItemInfoList = vofItemInfoList;
        handler = new WeakHandler(this);
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        if (message.what == PLAYING_VOICE) {
            // Example: with a duration of 3000, a check 3050 ms after start gives 3050 ≥ 3000, so
            // playback stops; a check at 2950 ms schedules another one 100 ms later.
            if (System.currentTimeMillis() - startPlayTime >= recordTime) {
                this.holder.play.setImageResource(R.drawable.rings_btn_play);
                // Removing pending PLAYING_VOICE messages ends the polling loop.
                handler.removeMessages(PLAYING_VOICE);
                PlayerManager.getInstance().stopPlayVoice();
            } else {
                handler.sendEmptyMessageDelayed(PLAYING_VOICE, UPDATE_PLAYING_INTERNAL);
            }
        }
        return false;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_voice_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.name.setText(vofItemInfoList.get(position).name);
        viewHolder.model.setText(getMode(position));
        // The same duration is shown here and used by handleMessage as the playback length.
        viewHolder.time.setText(TimeUtil.millisToRecordingTime(vofItemInfoList.get(position).duration));

        viewHolder.itemView.setOnClickListener(v -> {
            // The listener is called without a null check, so it must be set before any row is
            // tapped.
            onItemClickListener.onItemClick(viewHolder, position);
        });
    }

    @Override
    public int getItemCount() {
        return vofItemInfoList == null ? 0 : vofItemInfoList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ItemViewHolder holder, int position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.my_play)
        ImageView play;
        @BindView(R.id.my_name)
        TextView name;
        @BindView(R.id.my_model)
        TextView model;
        @BindView(R.id.my_time)
        TextView time;

        public ItemViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public void play(ItemViewHolder holder, int position) {
        this.holder = holder;
        this.holder.play.setImageResource(R.drawable.rings_btn_pause);
        recordTime = vofItemInfoList.get(position).duration;
        startPlayTime = System.currentTimeMillis();
        // The first check is queued before playback starts, so the timer counts from
        // startPlayTime, not from when audio actually begins.
        handler.sendEmptyMessageDelayed(PLAYING_VOICE, UPDATE_PLAYING_INTERNAL);
        PlayerManager.getInstance().startPlayVoice(vofItemInfoList.get(position).path, vofItemInfoList.get(position).mode);
    }

    private String getMode(int position) {
        // Maps the PlayerManager mode constants to display labels; any other mode value yields
        // null.
        switch (vofItemInfoList.get(position).mode) {
            case PlayerManager.VOICE_NORMAL:
                return "原声";
            case PlayerManager.VOICE_LUOLI:
                return "萝莉";
            case PlayerManager.VOICE_DASHU:
                return "大叔";
            case PlayerManager.VOICE_JINGSONG:
                return "惊悚";
            case PlayerManager.VOICE_GAOGUAI:
                return "搞怪";
            case PlayerManager.VOICE_KONGLING:
                return "空灵";
        }
        return null;
    }
}

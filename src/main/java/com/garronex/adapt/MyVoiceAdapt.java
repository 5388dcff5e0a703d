/*
 * Lists saved voice recordings, one row per VofItemInfo showing its name, voice-mode label and
 * duration, and lets the user delete, rename or play them. Delete and rename change both this
 * adapter's list and the stored list held by VofManager, matching entries by name. play starts
 * PlayerManager playback and polls through a WeakHandler every 100 ms. handleMessage compares the
 * elapsed time with the recording length; once that length is reached, it resets the play icon and
 * stops playback. play marks a single row as playing through the holder field and resets the
 * previous one.
 */
package com.garronex.adapt;

import android.content.Context;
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
import com.garronex.Tool.MyDialog;
import com.garronex.infra.util.TimeUtil;
import com.garronex.infra.util.WeakHandler;
import com.garronex.playback.PlayerManager;
import com.garronex.vof.VofInfo;
import com.garronex.vof.VofItemInfo;
import com.garronex.vof.VofManager;
import com.perfectgames.mysdk.Util;

import java.util.List;

public class MyVoiceAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Handler.Callback {

    /**
     * Row shown as playing. play sets it and handleMessage reads it, so a PLAYING_VOICE message
     * must only arrive after play has run.
     */
    private ItemViewHolder holder;
    /**
     * Length of the playing recording, copied from its duration. It is compared with a difference
     * of System.currentTimeMillis values, so it is in the same unit.
     */
    private long recordTime;
    private long startPlayTime;
    /**
     * Delay between polls. Stopping can lag the real end by up to this long; for example, a 2050
     * length is noticed at about the 2100 poll.
     */
    private int UPDATE_PLAYING_INTERNAL = 100;
    private int PLAYING_VOICE = 2;
    private Context context;
    private List<VofItemInfo> vofItemInfoList;
    /**
     * Built with this adapter as its Handler.Callback; polls are posted to it and removed from it
     * by their what value.
     */
    private WeakHandler handler;

    public MyVoiceAdapt(Context context, List<VofItemInfo> vofItemInfoList) {
        this.context = context;
        this.vofItemInfoList = vofItemInfoList;
        handler = new WeakHandler(this);
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == PLAYING_VOICE) {
            // Example: for a 3000 length started at time t, polls at about t+100, t+200 and so on
            // reschedule themselves until one runs at t+3000 or later, which resets the icon and
            // stops playback. Returning false reports the message as not handled.
            if ((System.currentTimeMillis() - startPlayTime) >= recordTime) {
                holder.play.setImageResource(R.drawable.rings_btn_play);
                // Drops any further queued poll, such as one left by an earlier play call.
                handler.removeMessages(PLAYING_VOICE);
                PlayerManager.getInstance().stopPlayVoice();
            } else {
                handler.sendEmptyMessageDelayed(PLAYING_VOICE, UPDATE_PLAYING_INTERNAL);
            }
        }
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(MyVoiceAdapt.ItemViewHolder holder, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_voice_item, parent, false);
        return new MyVoiceAdapt.ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        MyVoiceAdapt.ItemViewHolder holder_my = (MyVoiceAdapt.ItemViewHolder) holder;
        holder_my.name.setText(vofItemInfoList.get(position).name);
        holder_my.model.setText(getMode(position));
        holder_my.time.setText(TimeUtil.millisToRecordingTime(vofItemInfoList.get(position).duration));
        // These listeners capture position at bind time; delete and rename call
        // notifyDataSetChanged, so rows are rebound with current positions.
        holder_my.delete.setOnClickListener(view -> {
            delete(position);
        });

        holder_my.rename.setOnClickListener(view -> {
            rename(position);
        });

        holder_my.itemView.setOnClickListener(view -> {
            // No null check here: setOnItemClickListener must be called before any row is tapped.
            onItemClickListener.onItemClick(holder_my, position);
        });
    }

    /**
     * The stored voice is deleted by name, since the shown list is in another order. A full
     * refresh is used because every later position shifts down by one.
     */
    private void delete(int position) {

        VofManager.getInstance().deleteVoiceFile(vofItemInfoList.get(position).name);
        // Removed only after the stored file is deleted by the name read above; removing first
        // would shift position onto another item.
        vofItemInfoList.remove(position);
        notifyDataSetChanged();
    }

    private void rename(int position) {
        MyDialog dialog = new MyDialog(context);
        dialog.setTitleText("重命名");
        dialog.setHint("请输入新名称");
        dialog.setBackOnClickListener(dialog::dismiss);
        dialog.setDetermineOnClickListener(() -> {
            // The name is trimmed. An empty result, or a name already in the shown list (including
            // the row's own current name), is rejected with a toast and the dialog stays open.
            String n = dialog.getEdit().trim();
            if (n.length() < 1) {
                Util.showRedToast("名称不能为空");
                return;
            }
            for (VofItemInfo vofItemInfo : vofItemInfoList) {
                if (vofItemInfo.name.equals(n)) {
                    Util.showRedToast("名称不能重复");
                    return;
                }
            }
            dialog.dismiss();
            List<VofInfo> voiceFileList = VofManager.getInstance().getVoiceFileList();
            // The dialog is already closed, so if VofManager has no stored list the rename is
            // dropped without any message.
            if (voiceFileList == null) {
                return;
            }
            for (VofInfo vofInfo : voiceFileList) {
                // The old name is read from the shown item here, before it is overwritten just
                // below. If no stored entry has that name, nothing is renamed.
                if (vofInfo.name.equals(vofItemInfoList.get(position).name)) {
                    vofInfo.name = n;
                    vofItemInfoList.get(position).name = n;
                    notifyDataSetChanged();
                    // The whole stored list is written back after its entry is renamed in place.
                    VofManager.getInstance().setVoiceFileList(voiceFileList);
                    return;
                }
            }
        });
        dialog.show();
    }

    @Override
    public int getItemCount() {
        if (vofItemInfoList == null) {
            return 0;
        }
        return vofItemInfoList.size();
    }

    /**
     * Called with the tapped row. Any previously playing row is reset to the play icon before this
     * one shows pause.
     */
    public void play(ItemViewHolder holder, int position) {
        //设置播放中的VIEW
        if (this.holder != null) {
            this.holder.play.setImageResource(R.drawable.rings_btn_play);
        }
        this.holder = holder;
        holder.play.setImageResource(R.drawable.rings_btn_pause);
        //启动定时器
        recordTime = vofItemInfoList.get(position).duration;
        startPlayTime = System.currentTimeMillis();
        // The first poll is posted before playback starts, so the timer counts from this call
        // rather than from when audio begins.
        handler.sendEmptyMessageDelayed(PLAYING_VOICE, UPDATE_PLAYING_INTERNAL);
        //播放音频
        PlayerManager.getInstance().startPlayVoice(vofItemInfoList.get(position).path, vofItemInfoList.get(position).mode);
    }

    private String getMode(int position) {
        // Modes 0 to 7 map to labels; any other value returns null, which the TextView shows as
        // empty text.
        switch (vofItemInfoList.get(position).mode) {
            case 0:
                return "原声";
            case 1:
                return "少女";
            case 2:
                return "大叔";
            case 3:
                return "恐怖";
            case 4:
                return "搞笑";
            case 5:
                return "山谷";
            case 6:
                return "慢速";
            case 7:
                return "网红";
        }
        return null;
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
        @BindView(R.id.my_delete)
        ImageView delete;
        @BindView(R.id.my_rename)
        ImageView rename;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}

/*
 * Shows a list of voice entries, one row each, with the entry's 1-based number, its name, and an
 * icon. The icon is a play button, or a selection mark while in delete mode. onCreateViewHolder
 * builds the rows, and onBindViewHolder fills them, asking setImg for the icon from the shared
 * isDelete flag and the selected list, which is read at the same index as voiceInfoList. Row taps
 * go to the registered listener. That listener can call playVoice to play the entry through the
 * single MediaPlayer the adapter keeps, which first turns the previous row's icon back to play.
 */
package com.garronex.adapt;

import android.content.Context;
import android.media.MediaPlayer;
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
import com.garronex.Data.VoiceInfo;

import java.io.IOException;
import java.util.List;

public class ManagerAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<VoiceInfo> voiceInfoList;
    /**
     * Selection flags indexed like voiceInfoList; setImg reads one per bound row in delete mode,
     * so this list must hold at least as many entries as voiceInfoList.
     */
    private List<Boolean> selected;
    /**
     * Switches setImg between selection marks and the play icon; a change shows on rows only as
     * they are next bound.
     */
    private boolean isDelete = false;
    private OnItemClickListener onItemClickListener;
    private MediaPlayer mediaPlayer;
    /**
     * Row whose icon playVoice last turned to pause, so the next call can turn it back to play.
     */
    private ItemViewHolder lastHolder;

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public interface OnItemClickListener{
        void onItemClick(ItemViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ManagerAdapt(List<Boolean> selected, List<VoiceInfo> voiceInfoList) {
        this.selected = selected;
        this.voiceInfoList = voiceInfoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored here because setImg needs it for the color lookup, and it is always set before
        // any row of this adapter is bound.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.manager_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        setImg(itemHolder, isDelete, position);
        // The shown number is 1-based, so position 0 displays 1 and position 4 displays 5.
        itemHolder.num.setText(String.valueOf(position+1));
        itemHolder.name.setText(voiceInfoList.get(position).getVoiceName());
        itemHolder.packageName.setText(voiceInfoList.get(position).getVoiceName());


        itemHolder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick(itemHolder, position);
        });
    }

    private void setImg(ItemViewHolder holder, boolean isDelete, int position){
        if (isDelete){
            // In delete mode a selected row shows the signed icon tinted with main_color, and an
            // unselected row shows the plain circle with no tint.
            holder.play.setImageResource(selected.get(position) ? R.drawable.icon_signed : R.drawable.circle);
            if (selected.get(position)) holder.play.setColorFilter(context.getResources().getColor(R.color.main_color));
            else holder.play.clearColorFilter();
        }
        else {
            // The filter is cleared because a recycled holder may still carry the tint from delete
            // mode.
            holder.play.clearColorFilter();
            holder.play.setImageResource(R.drawable.rings_btn_play);
        }
    }
    @Override
    public int getItemCount() {
        return voiceInfoList.size();
    }

    // 播放音乐
    public void playVoice(ItemViewHolder holder, int position) {
        // The previous player is released whether it is playing, finished or still preparing;
        // only a playing one is stopped first.
        if (mediaPlayer != null) {
            if (lastHolder != null)
                lastHolder.play.setImageResource(R.drawable.rings_btn_play);
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        holder.play.setImageResource(R.drawable.rings_btn_pause);

        lastHolder = holder;

        // A new player is made for each call; setDataSource takes the entry's URL, and
        // prepareAsync returns at once, so playback starts only when the prepared listener fires.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(voiceInfoList.get(position).getVoiceUrl());
            mediaPlayer.prepareAsync(); // 异步准备
        } catch (IOException e) {
            // On IOException only the stack trace is printed, and the listeners below are still
            // attached.
            e.printStackTrace();
        }

        // 设置事件监听器
        mediaPlayer.setOnPreparedListener(mp -> {
            // Starts the player that was prepared, not whichever one the field holds by now.
            mp.start();
        });

        mediaPlayer.setOnCompletionListener(mp -> { // 播放完毕时执行
            // When playback ends the row goes back to the play icon, but the player stays held
            // until the next playVoice call releases it.
            if (mp != null) holder.play.setImageResource(R.drawable.rings_btn_play);
        });
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.manage_item_num)
        TextView num;
        @BindView(R.id.manage_item_name)
        TextView name;
        @BindView(R.id.manage_item_packageName)
        TextView packageName;
        @BindView(R.id.manage_item_play)
        ImageView play;

        /**
         * ButterKnife fills the annotated fields from this row's views by their ids.
         */
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

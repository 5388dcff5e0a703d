/*
 * Shows a numbered list of voices and plays one at a time with MediaPlayer. selected holds one
 * flag per voice, read by position, and isDelete switches each row icon between a play button and
 * a check mark or empty circle. Row taps go to the registered listener with the holder and
 * position, the same pair playVoice takes. Only one player is live: each playVoice call releases
 * the previous player and resets the last played row's icon.
 */
package com.garronex.mypage;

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
    /**
     * voiceInfoList and selected are index-aligned; in delete mode selected must have an entry for
     * every position shown.
     */
    private List<VoiceInfo> voiceInfoList;
    private List<Boolean> selected;
    private boolean isDelete;
    private Context context;
    private MediaPlayer mediaPlayer;
    private ItemViewHolder lastHolder;
    private OnItemClickListener onItemClickListener;

    public ManagerAdapt(List<Boolean> selected,List<VoiceInfo> voiceInfoList){
        this.selected=selected;
        this.voiceInfoList=voiceInfoList;
    }
    /**
     * Only rows bound afterwards pick up the new mode, so the caller must refresh the list for
     * visible rows to change.
     */
    public void setDelete(boolean delete) {
        this.isDelete = delete;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // context is saved here because setImg needs it for the tint color; a holder is always
        // created before it is bound, so context is set by the first bind.
        context=parent.getContext();
        View view= LayoutInflater.from(context).inflate(R.layout.manager_item,parent,false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.manage_item_num)
        TextView num;
        @BindView(R.id.manage_item_name)
        TextView name;
        @BindView(R.id.manage_item_packageName)
        TextView packageName;
        @BindView(R.id.manage_item_play)
        ImageView play;
        public ItemViewHolder(@NonNull View hView) {
            super(hView);
            ButterKnife.bind(this,hView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder viewHolder=(ItemViewHolder)holder;
        setImg(viewHolder,isDelete,position);


        // Numbering is one-based: position 0 shows "1".
        viewHolder.num.setText(String.valueOf(position+1));
        viewHolder.name.setText(voiceInfoList.get(position).getVoiceName());
        viewHolder.packageName.setText(voiceInfoList.get(position).getVoiceName());

        //实现点击效果
        viewHolder.itemView.setOnClickListener(view -> {
            onItemClickListener.onItemClick(viewHolder,position);
        });

    }

    //设置图片
    private void setImg(ManagerAdapt.ItemViewHolder holder,boolean isDelete,int position){
        if(isDelete){
            // Example in delete mode: a true flag gives the signed icon tinted with main_color, a
            // false flag gives the circle with any tint cleared.
            holder.play.setImageResource(selected.get(position)?R.drawable.icon_signed:R.drawable.circle);
            if(selected.get(position)){
                holder.play.setColorFilter(context.getResources().getColor(R.color.main_color));
            }else{
                holder.play.clearColorFilter();
            }
        }else{
            // The tint is cleared here because a recycled holder may still carry the tint from a
            // selected row in delete mode.
            holder.play.clearColorFilter();
            holder.play.setImageResource(R.drawable.rings_btn_play);
        }
    }

    @Override
    public int getItemCount() {
        return voiceInfoList.size();
    }

    /**
     * Plays one voice at a time. The previous player is released (stopped first if running), and
     * the previous row's icon is reset before a new player is created.
     */
    public void playVoice(ItemViewHolder viewHolder,int position){
        if(mediaPlayer!=null) {
            if(lastHolder!=null){
                lastHolder.play.setImageResource(R.drawable.rings_btn_play);
            }
            //如果现在正处于播放状态，那么停止播放音乐
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // release frees the player's resources; mediaPlayer is then nulled and replaced by a
            // new instance below.
            mediaPlayer.release();
            mediaPlayer=null;
        }
        // The pause icon is shown at once, before preparation finishes; lastHolder lets the next
        // call reset it.
        viewHolder.play.setImageResource(R.drawable.rings_btn_pause);
        lastHolder=viewHolder;
        mediaPlayer=new MediaPlayer();
        try {
            mediaPlayer.setDataSource(voiceInfoList.get(position).getVoiceUrl());
            mediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // prepareAsync returns at once; playback starts only in this callback, once the source is
        // ready.
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
        });

        // When playback ends, the row goes back to the play icon; the player stays allocated until
        // the next playVoice call releases it.
        mediaPlayer.setOnCompletionListener(mp->{
            if(mp!=null) {
                viewHolder.play.setImageResource(R.drawable.rings_btn_play);
            }
        });
    }

    public interface OnItemClickListener{
        void onItemClick(ItemViewHolder holder, int position);
    }
}

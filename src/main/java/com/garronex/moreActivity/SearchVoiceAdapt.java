/*
 * RecyclerView adapter for voice search results with one extra row past the end. Positions inside
 * voiceInfoList become item rows, and the last position is a footer whose progress bar is hidden.
 * Tapping an item passes its holder and position to the registered listener, which can call
 * playVoice to stream that voice's URL through a single MediaPlayer. The adapter remembers the
 * holder of the clip started last, so that row's icon can be reset when another clip replaces it.
 */
package com.garronex.moreActivity;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvalia.voicechange.R;
import com.garronex.Data.VoiceInfo;

import java.io.IOException;
import java.util.List;

public class SearchVoiceAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * FOOTER (0) and NORMAL (1) are the view type ids; they only need to differ.
     */
    private int FOOTER = 0;
    private int NORMAL = 1;
    private Context context;
    private List<VoiceInfo> voiceInfoList;
    private OnItemClickListener onItemClickListener;
    private MediaPlayer mediaPlayer;
    /**
     * The holder whose icon was switched to pause by the most recent playVoice call.
     */
    private ItemViewHolder lastHolder;


    public SearchVoiceAdapt(Context context, List<VoiceInfo> voiceInfoList) {
        this.context = context;
        this.voiceInfoList = voiceInfoList;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 voices the item count is 6: positions 0 to 4 are NORMAL and position 5 is FOOTER.
        if (position == voiceInfoList.size()) {
            return FOOTER;
        }
        return NORMAL;
    }

    public interface OnItemClickListener {
        void onItemClick(ItemViewHolder viewHolder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating from parent's context with attachToRoot false lets RecyclerView add the row
        // itself. Any type other than NORMAL gets the footer layout.
        if (viewType == NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_voice_item, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
            return new FootViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            VoiceInfo currentVoice = voiceInfoList.get(position);

            itemViewHolder.voiceName.setText(currentVoice.getVoiceName());
            // The holder is passed along with the position, so the listener can change that row's
            // play icon. The position is the one captured at this bind.
            itemViewHolder.itemView.setOnClickListener((e) -> {
                onItemClickListener.onItemClick(itemViewHolder, position);
            });
        } else {
            ((FootViewHolder) holder).progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list, for the footer, so an empty list still shows one row.
        return voiceInfoList.size() + 1;
    }

    /**
     * ButterKnife.bind fills these non-private fields in the constructor.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.voiceName)
        TextView voiceName;

        @BindView(R.id.size)
        TextView voiceSize;

        @BindView(R.id.play)
        ImageView play;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.progress_bar)
        ContentLoadingProgressBar progressBar;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void playVoice(ItemViewHolder playHolder, int position) {
        // Only one clip plays at a time: the previous player is released (stopped first, and its
        // icon reset, if it is playing), whether it finished, plays or is still preparing.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                if (lastHolder != null) {
                    lastHolder.play.setImageResource(R.drawable.rings_btn_play);
                }
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The new row shows pause at once, before preparing finishes, and switches back to play
        // when the clip completes.
        playHolder.play.setImageResource(R.drawable.rings_btn_pause);
        lastHolder = playHolder;

        // Each clip gets a fresh player. setDataSource takes the voice's URL, and prepareAsync
        // keeps the calling thread from blocking. An IOException is only printed.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(voiceInfoList.get(position).getVoiceUrl());
            /**异步准备音频，准备完毕后在准备监听器中调用start方法进行播放**/
            mediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Playback starts once prepareAsync finishes, not on the calling thread, on the player
        // that was prepared.
        mediaPlayer.setOnPreparedListener(a -> a.start());
        // The completion callback resets the icon of this call's own row, captured as playHolder,
        // not lastHolder.
        mediaPlayer.setOnCompletionListener(a -> {
            if (a != null) {
                playHolder.play.setImageResource(R.drawable.rings_btn_play);
            }
        });
    }


}

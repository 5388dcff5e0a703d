/*
 * Shows a single list row holding a grid of voice modes. Binding the row creates a VoiceGridAdapt
 * that shares this adapter's isClick array and sizes the grid's columns to a third of the screen
 * width. A cell click plays the temporary recording in the mode matching the cell index, but only
 * when State reports a take exists. The click also moves the highlight to that cell and records
 * the index, which the fragment reads through getMode when saving.
 */
package com.garronex.ChangeVoice;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.playback.PlayerManager;
import com.perfectgames.mysdk.Util;

import java.io.File;

public class ChangeVoiceAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int NORMAL = 1; //普通布局
    /**
     * Index of the last played mode; it starts at 0 and getMode returns it.
     */
    private int type = 0;
    /**
     * One highlight flag per grid cell, and this same array object is handed to VoiceGridAdapt.
     * After construction exactly one entry is true.
     */
    private boolean[] isClick = new boolean[6];
    /**
     * Remembered so that a click only has to clear the previously highlighted cell.
     */
    private int lastIndex = 0; //上次点击的模式
    private Context context;

    public ChangeVoiceAdapt(Context context) {
        this.context = context;
        // Cell 0 starts highlighted, which agrees with type and lastIndex both starting at 0.
        for (int j = 0; j < isClick.length; j++) {
            isClick[j] = j == 0;
        }
    }

    //定义函数判断当前item是哪一个layout
    @Override
    public int getItemViewType(int position) {
        // Every position reports NORMAL, so onCreateViewHolder takes the grid branch.
        return NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NORMAL) {
            View normal = LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_grid, parent, false);
            return new ItemViewHolder(normal);
        } else {
            View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
            return new FootViewHolder(footer);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder myHolder = (ItemViewHolder) holder;

            // Built anew on each bind; because isClick is shared, the listener's flag changes show
            // up once notifyDataSetChanged redraws the cells.
            VoiceGridAdapt adapt=new VoiceGridAdapt(context,isClick);
            myHolder.grid.setAdapter(adapt);

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            // For a screen 1080 pixels wide, (1080 - 20) / 3 gives 353 after integer division.
            int columnWidth=(metrics.widthPixels-20)/3;
            myHolder.grid.setColumnWidth(columnWidth);

            myHolder.grid.setOnItemClickListener((parent, view, index, id) -> {
                // This is the same file that the fragment's endRecord writes and plays back.
                String path=context.getFilesDir().getPath() + File.separator  + "GarronexVoiceTmp.mp3";
                if(State.getInstance().hasVoice){
                    // The mode changes only with a take to play, so getMode() is the highlighted one.
                    type = index;
                    PlayerManager.getInstance().startPlayVoice(path,type);
                    // The old flag is cleared before the new one is set, so clicking the already
                    // highlighted cell leaves that cell true.
                    isClick[lastIndex]=false;
                    isClick[index]=true;
                    lastIndex=index;
                    adapt.notifyDataSetChanged();
                }else {
                    Util.showBlueToast("请先录音");
                }
            });

        }

    }

    public int getMode() {
        return type;
    }

    @Override
    public int getItemCount() {
        // The list always has exactly one row, the grid.
        return 1;
    }

    /**
     * title and grid are filled in by the generated ItemViewHolder binding when ButterKnife.bind
     * runs.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.change_voice_title)
        TextView title;

        @BindView(R.id.change_voice_grid)
        GridView grid;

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
}

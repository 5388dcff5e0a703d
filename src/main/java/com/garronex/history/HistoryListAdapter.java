/*
 * Draws each recording row of the history list. convert runs for each row being bound and fills in
 * the name, date, total and elapsed time, the play/stop icon and the progress bar from the
 * VofItemInfo. The row whose adapter position equals mPosition gets a highlight and shows its
 * control strip. The activity keeps mPosition in step through setPostion, and a row's look changes
 * only when the adapter redraws that row.
 */
package com.garronex.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvalia.voicechange.R;
import com.garronex.infra.log.Log;
import com.garronex.infra.util.TimeUtil;
import com.garronex.vof.VofItemInfo;

public class HistoryListAdapter extends BaseMultiItemQuickAdapter<VofItemInfo, HistoryListAdapter.VideoViewHolder> {
    /**
     * Selected row index; it stays 0 until setPostion is called.
     */
    private int mPosition;
    private OnItemClickLinster mOnItemClickLinster;


    public HistoryListAdapter(Context context) {
        // Starts with no data; the list arrives later through setNewData.
        super(null);
    }

    public void setOnItemClickListener(OnItemClickLinster onItemClickLinster) {
        mOnItemClickLinster = onItemClickLinster;
    }

    public void setPostion(int position) {
        mPosition = position;
    }

    @Override
    protected VideoViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(getItemView(R.layout.history_item, parent));
    }

    @Override
    protected void convert(VideoViewHolder helper, VofItemInfo item) {
        // Compared against the holder's current adapter position, so moving the selection needs
        // both the old and the new row redrawn.
        boolean isSel = helper.getAdapterPosition() == mPosition;
        Log.d(TAG, "convert, selPos:" + mPosition + " itemPos:" + helper.getAdapterPosition());

        // Total length is the recorded duration; a take with pauses spans more than its start and
        // stop timestamps (the start is that of its last part).
        String totalTime = TimeUtil.millisToRecordingTime(item.duration);

        helper.setText(R.id.tv_name, item.name);
        helper.setText(R.id.tv_datetime, TimeUtil.timestamp2ChinaTime(item.startTime));
        helper.setText(R.id.tv_total_time, totalTime);

        // Registers both buttons so the child click listener receives their taps.
        helper.addOnClickListener(R.id.item_img_play);
        helper.addOnClickListener(R.id.item_img_delete);

        if (isSel) {
            helper.setBackgroundRes(R.id.v_item_container, R.color.bg_mose);
            // Only the selected row shows its play and delete controls.
            helper.setVisible(R.id.v_item_control_container, true);
        } else {
            helper.setBackgroundRes(R.id.v_item_container, android.R.color.transparent);
            helper.setVisible(R.id.v_item_control_container, false);
        }

        if (item.isPlay) {
            helper.setImageResource(R.id.item_img_play, R.drawable.rings_btn_stop_blue);
        } else {
            helper.setImageResource(R.id.item_img_play, R.drawable.rings_btn_play_blue);
        }

        // progress is a 0–100 percentage set by the activity's tick handler.
        helper.seekbar.setProgress(item.progress);
        helper.setText(R.id.tv_curr_time, TimeUtil.millisToRecordingTime(item.playingMillis));
    }

    static class VideoViewHolder extends BaseViewHolder {
        public SeekBar seekbar;

        public VideoViewHolder(View itemView) {
            super(itemView);
            seekbar = (SeekBar) itemView.findViewById(R.id.seekbar_play);
            // The bar is for display only; disabling it keeps taps from moving it.
            seekbar.setClickable(false);
            seekbar.setEnabled(false);
            seekbar.setFocusable(false);
        }
    }

    interface OnItemClickLinster {
        void onItemClick(int position);
    }

}

/*
 * Sets up the history screen's header and list, and turns user taps into calls on HistoryActivity.
 * initViews builds the adapter, stores it in the activity and attaches the listeners. A row tap
 * moves the selection, the play button starts or stops the tapped clip, and the delete button asks
 * for confirmation before the activity removes the file. showListUIByData switches between the
 * list and the no-recordings tip based on the activity's data, and it runs again after each
 * delete. The controller reads and writes the activity's package-level fields directly, so both
 * classes share the selection index and the list.
 */
package com.garronex.history;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.melvalia.voicechange.R;
import com.garronex.infra.log.Log;
import com.garronex.infra.ui.DividerItemDecoration;
import com.garronex.vof.VofItemInfo;

public class HistoryUiController {
    private static final String TAG = HistoryUiController.class.getSimpleName();
    private HistoryActivity activity;

    /**
     * Handles taps on the play and delete buttons that convert registers; position is the row's
     * adapter index.
     */
    BaseQuickAdapter.OnItemChildClickListener mListChildItemClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Log.d(TAG, "adapter onItemChildClick: position=" + position + " view:" + view);
            switch (view.getId()) {
                case R.id.item_img_play: {
                    Log.d(TAG, "click play/stop");
                    // Toggles on the row's own isPlay flag: a stopped row starts playing and a
                    // playing row stops.
                    VofItemInfo itemInfo = activity.getItemData(position);
                    if (!itemInfo.isPlay) {
                        activity.startPlaying(position, itemInfo);
                    } else {
                        activity.stopPlaying(position, itemInfo);
                    }
                    break;
                }

                case R.id.item_img_delete: {
                    Log.d(TAG, "click delete");
                    // Deletion waits for the dialog's yes button.
                    showDeleteVoiceDialog(position);
                    break;
                }
            }
        }
    };

    /**
     * Redraws the given row on request.
     */
    HistoryListAdapter.OnItemClickLinster mListItemClickListener = new HistoryListAdapter.OnItemClickLinster() {
        @Override
        public void onItemClick(int position) {
            Log.d(TAG, "onVideoItemClick: position=" + position);
            activity.mListAdapter.notifyItemChanged(position);
        }
    };

    /**
     * Attached as an item touch listener on the RecyclerView, it receives plain row taps and
     * handles selection changes.
     */
    OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // 通过prevPos和currPos记录上1个选中的位置与当前点击的位置, 供停止播放时使用
            int prevPos = activity.mPosition;
            final VofItemInfo prevItemData = activity.getItemData(prevPos);
            final VofItemInfo currItemData = activity.getItemData(position);

            Log.d(TAG, "onSimpleItemClick, prevPos:" + prevPos + " currPos:" + position);

            // Skips taps outside any row (position -1), taps on the row already selected, and
            // positions that have no data.
            if (position == -1 || prevPos == position || prevItemData == null || currItemData == null) {
                Log.d(TAG, "onSimpleItemClick failed! prevPos:" + prevPos + ", currPos:" + position);
                return;
            }

            // 停止上1个播放
            if (prevItemData.isPlay) {
                activity.stopPlaying(prevPos, prevItemData);
            }
            // Also resets a previous row that finished on its own, whose bar was left at 100.
            prevItemData.isPlay = false;
            prevItemData.progress = 0;

            currItemData.isPlay = false;
            currItemData.progress = 0;

            // Both the activity's index and the adapter's index are moved before redrawing, so
            // convert highlights the new row and the tick handler follows it.
            activity.mPosition = position;
            activity.mListAdapter.setPostion(position);

            // Redrawing both rows removes the old highlight and shows the new one.
            activity.updateItemData(prevPos, prevItemData);
            activity.updateItemData(position, currItemData);
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Log.d(TAG, "onItemChildClick: position=" + position);
        }
    };

    public HistoryUiController(HistoryActivity hActivity) {
        activity = hActivity;
        initViews();
    }

    private void initViews() {
        activity.getHeadUiController().setBackground(R.color.bg_header);
        activity.getHeadUiController().setLeftContent(R.drawable.navbar_icon_back);
        activity.getHeadUiController().setCenterContent(activity.getString(R.string.history_my_records));
        activity.getHeadUiController().setTitleClickable(false);

        // Stored in the activity because updateItemData and removeVideo use it.
        activity.mListAdapter = new HistoryListAdapter(activity.getApplicationContext());
        activity.mListAdapter.setOnItemChildClickListener(mListChildItemClickListener);
        activity.mListAdapter.setOnItemClickListener(mListItemClickListener);

        // Registering the touch listener here is what routes plain row taps to mItemClickListener.
        activity.mRecyclerView.addOnItemTouchListener(mItemClickListener);
        activity.mRecyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.HORIZONTAL));
        activity.mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.mRecyclerView.setAdapter(activity.mListAdapter);
    }

    /**
     *  根据录音数据列表长度设置列表/无录音提示页的展示
     */
    void showListUIByData() {
        int dataLen = activity.mVofListData == null ? 0 : activity.mVofListData.size();

        // 没有录音数据，显示无录音提示
        // 有录音数据，显示录音列表
        if (dataLen == 0) {
            // With no recordings, only the tip is shown.
            activity.mRecyclerView.setVisibility(View.GONE);
            activity.mTvNoVoice.setVisibility(View.VISIBLE);
        } else {
            // Handing the activity's list to the adapter makes it redraw all rows.
            activity.mListAdapter.setNewData(activity.mVofListData);
            activity.mRecyclerView.setVisibility(View.VISIBLE);
            activity.mTvNoVoice.setVisibility(View.GONE);
        }
    }

    /**
     * 删除语音对话框
     */
    private void showDeleteVoiceDialog(final int position) {
        Log.e(activity.TAG, "show delete voice dialog");
        new MaterialDialog.Builder(activity)
                .backgroundColorRes(R.color.white)
                .canceledOnTouchOutside(false)
                .title(R.string.warning)
                .titleColorRes(R.color.black)
                .content(R.string.history_delete_voice_confirm)
                .contentColorRes(R.color.black)
                .canceledOnTouchOutside(false)
                .positiveText(activity.getString(R.string.yes))
                .positiveColorRes(R.color.colorPrimary)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Log.d(TAG, "delete voice pos:" + position);
                        dialog.dismiss();
                        // Runs only after yes is tapped; the activity deletes the file and
                        // refreshes the list.
                        activity.removeVideo(position);
                    }
                })
                .negativeText(activity.getString(R.string.no))
                .negativeColorRes(R.color.gray_line)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Log.d(TAG, "cancel delete voice");
                        dialog.dismiss();
                    }
                }).build().show();
    }

}

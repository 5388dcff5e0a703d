/*
 * Lists saved voice recordings and plays them one at a time with a live progress bar. onCreate
 * loads the recordings into mVofListData and hands drawing to HistoryUiController, whose click
 * handlers call back into getItemData, updateItemData, startPlaying, stopPlaying and removeVideo.
 * The list, the selected index mPosition and the adapter's own copy of that index are shared state
 * that these methods keep aligned. While a clip plays, a delayed message re-posts itself every 50
 * ms to advance the selected row's progress until the clip's duration is reached, and onDestroy
 * stops the player.
 */
package com.garronex.history;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melvalia.voicechange.R;
import com.garronex.infra.log.Log;
import com.garronex.infra.ui.HeaderBaseActivity;
import com.garronex.playback.PlayerManager;
import com.garronex.vof.VofInfo;
import com.garronex.vof.VofItemInfo;
import com.garronex.vof.VofManager;

import java.util.List;

public class HistoryActivity extends HeaderBaseActivity
{
    // 更新播放进度的消息及间隔
    private static final int MSG_UPDATE_PLAYING = 1;
    /**
     * Tick period in milliseconds between progress updates.
     */
    private static final int UPDATE_PLAYING_INTERNAL = 50;

    /**
     * Owns the list/empty-tip switching and the click handlers, and reaches back into this
     * activity's fields.
     */
    private HistoryUiController mUiController;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_no_voice_tip)
    TextView mTvNoVoice;

    /**
     * Created by HistoryUiController; updateItemData and removeVideo push row changes through it.
     */
    HistoryListAdapter mListAdapter;

    /**
     * Null when no recordings exist; the index methods below treat null like an empty list.
     */
    List<VofItemInfo> mVofListData;

    // 记录当前选中的item
    int mPosition;

    // 记录开始播放语音的时间, 用以更新进度条
    long mStartMillis;

    @Override
    protected int getLayout() {
        return R.layout.activity_history;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts with the first row selected, matching the adapter's default selection of 0.
        mPosition = 0;
        mVofListData = getVoiceData();

        // Must come after loading the data, since the controller's showListUIByData reads
        // mVofListData right away.
        mUiController = new HistoryUiController(this);
        mUiController.showListUIByData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "stop voice");
        // Stops any clip still playing so the sound does not outlive the screen.
        PlayerManager.getInstance().stopPlayVoice();
    }

    /**
     * 获取item数据
     * @param pos 数据在数组中的下标
     * @return 对应的数据对象, 下标无效时返回null
     */
    VofItemInfo getItemData(int pos) {
        int vofLen = mVofListData == null ? 0 : mVofListData.size();
        // Rejects null or empty lists and indexes outside 0..size-1; for example, pos 3 on a
        // 3-item list returns null.
        if (vofLen < 1 || pos < 0 || pos >= vofLen) {
            Log.d(TAG, " get packet_item data failed. pos:" + pos + " vofLen:" + vofLen);
            return null;
        }

        Log.d(TAG, " get packet_item data success. pos:" + pos + " vofLen:" + vofLen);
        return mVofListData.get(pos);
    }

    /**
     * 更新下标为pos的item对应的数据
     * @param pos 数据在数组中的下标
     * @param itemInfo 数据对象
     */
    void updateItemData(int pos, VofItemInfo itemInfo) {
        int vofLen = mVofListData == null ? 0 : mVofListData.size();
        if (vofLen < 1 || pos < 0 || pos >= vofLen) {
            Log.d(TAG, " updateItemData failed! pos:" + pos + " itemInfo:" + itemInfo);
            return;
        }

        Log.d(TAG, " updateItemData succeed! pos:" + pos + " itemInfo:" + itemInfo);
        // Stores the item in the activity's list, then hands it to the adapter so that row is
        // redrawn with its new play state and progress.
        mVofListData.set(pos, itemInfo);
        mListAdapter.setData(pos, itemInfo);
    }

    List<VofItemInfo> getVoiceData() {
        List<VofInfo> data = VofManager.getInstance().getVoiceFileList();
        int dataLen = data == null ? 0 : data.size();
        // A null manager list and an empty one both give null here, which showListUIByData shows
        // as the no-recordings tip.
        if (dataLen == 0) {
            Log.d(TAG, " no vof list data");
            return null;
        }

        return VofItemInfo.generateVofItemInfos(data);
    }

    /**
     * 删除下标为pos的item对应的语音文件, 并更新列表ui
     * @param pos 数据在数组中的下标
     */
    void removeVideo(int pos) {
        int vofLen = mVofListData == null ? 0 : mVofListData.size();
        // Out-of-range indexes are ignored, so a position that no longer exists does nothing.
        if (pos < 0 || pos >= vofLen) {
            return;
        }

        // The file is deleted by name, since the manager's order differs from this list's order.
        VofManager.getInstance().deleteVoiceFile(mVofListData.get(pos).name);
        mVofListData.remove(pos);
        // vofLen now counts the remaining rows and is used for the clamping below.
        vofLen -= 1;

        Log.d(TAG, "remove video");

        // A row above the selected one is gone: the selection moves up with its clip.
        if (pos < mPosition) {
            mPosition--;
            mListAdapter.setPostion(mPosition);
        }

        // 选中位置超出剩余列表范围时, 将选中项移到最后1个
        if (mPosition >= vofLen) {
            // Example: with five rows and the last one (4) selected, deleting row 4 leaves vofLen
            // 4, so the selection becomes 3; if no rows remain, it becomes 0.
            mPosition = vofLen > 1 ? vofLen - 1 : 0;
            mListAdapter.setPostion(mPosition);
        }

        // Refreshes the list or, when the last recording was deleted, shows the empty tip.
        mUiController.showListUIByData();
    }

    /**
     * 开始播放语音
     * @param pos 开始播放语音的item在ui中的position
     * @param itemInfo 该item对应的数据
     */
    void startPlaying(int pos, VofItemInfo itemInfo) {
        // The tick handler measures elapsed play time from this moment.
        mStartMillis = System.currentTimeMillis();

        itemInfo.isPlay = true;
        itemInfo.progress = 0;
        itemInfo.playingMillis = 0;
        // Marks the row as playing before the sound starts, so its button turns to stop.
        updateItemData(pos, itemInfo);
        PlayerManager.getInstance().startPlayVoice(itemInfo.path, itemInfo.mode);

        // Starts the progress tick chain; handleMessage keeps re-posting it while the row plays.
        handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYING, UPDATE_PLAYING_INTERNAL);
    }

    /**
     * 停止播放语音
     * @param pos 停止播放语音的item在ui中的position
     * @param itemInfo 该item对应的数据
     */
    void stopPlaying(int pos, VofItemInfo itemInfo) {
        // Clearing isPlay also ends the tick chain, since the next tick sees that the row is not
        // playing.
        itemInfo.isPlay = false;
        itemInfo.progress = 0;
        itemInfo.playingMillis = 0;
        updateItemData(pos, itemInfo);
        PlayerManager.getInstance().stopPlayVoice();

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_PLAYING:
                // Ticks follow the selected row mPosition, not the pos that was given to
                // startPlaying.
                final VofItemInfo itemInfo = getItemData(mPosition);

                // 数据不存在或不在播放状态, 不更新播放进度
                if (itemInfo == null || !itemInfo.isPlay) {
                    Log.d(TAG, "on packet_item update failed! not playing:" + mPosition);
                    // Returning without re-posting ends the chain.
                    return false;
                }

                long t = System.currentTimeMillis() - mStartMillis;
                // 播放超时
                if (t >= itemInfo.duration - 100) {
                    Log.d(TAG, "on packet_item update finished! playing:" + t + " duration:" + itemInfo.duration);
                    itemInfo.isPlay = false;
                    itemInfo.progress = 100;
                    itemInfo.playingMillis = t;
                    updateItemData(mPosition, itemInfo);
                    return false;
                }

                // Percentage of the clip played; for example, 1500 ms of 6000 ms gives 25.
                itemInfo.progress = (int) (t * 100 / itemInfo.duration);
                itemInfo.playingMillis = t;
                updateItemData(mPosition, itemInfo);
                handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYING, UPDATE_PLAYING_INTERNAL);
                break;

        }
        // false is returned for every message.
        return false;
    }
}

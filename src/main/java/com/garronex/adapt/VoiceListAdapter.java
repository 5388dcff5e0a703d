/*
 * Binds a package's voice clips to RecyclerView rows and handles each row's actions: play, open a
 * messaging app, download, and add to a favourites folder. All rows share one MediaPlayer and the
 * holder of the row last played, so starting a clip stops and releases the one before. Favourite
 * folders live in the shared State list. The sheet from dialogShow picks a folder by its index in
 * that list, and the nested dialog from showAddFavDialog appends new folders to it, then refreshes
 * the sheet's adapter. onDestroy releases the player when the host goes away.
 */
package com.garronex.adapt;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.progressbar.BGAProgressBar;
import cn.leancloud.LCObject;

import com.melvalia.voicechange.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garronex.Data.PackageData;
import com.garronex.Data.State;
import com.garronex.Data.VoiceInfo;
import com.garronex.Tool.DialogAdapt;
import com.garronex.Tool.DownloadVoice;
import com.garronex.Tool.MyDialog;
import com.garronex.Tool.MyUtil;
import com.garronex.infra.util.TimeUtil;
import com.garronex.pof.PofInfo;
import com.garronex.pof.PofItemInfo;
import com.garronex.pof.PofManager;
import com.perfectgames.mysdk.Util;
import com.perfectgames.ui.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VoiceListAdapter extends RecyclerView.Adapter<VoiceListAdapter.ItemViewHolder> {
    /**
     * Filled once in the constructor, so clips added to packageData's list afterwards are not
     * shown.
     */
    private List<VoiceInfo> voiceInfos = new ArrayList<>();
    private Context context;
    /**
     * Read on each bind to draw every row's choose mark as checked or not; setAllChoose does not
     * notify, so rows pick up a new value only when they are bound again.
     */
    private boolean allChoose;
    /**
     * Single player for all rows; null before the first play and after onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Holder of the row whose clip was started last, used to reset its controls when another row
     * plays.
     */
    private ItemViewHolder lastHolder;
    //判断是否在收藏页，即是否需要多选
    private boolean isCollect;
    /**
     * Folder position picked in the open sheet; -1 means none is picked, and both of dialogShow's
     * callbacks read or write it.
     */
    private int index = -1;
    private OnItemClickListen mOnItemClickLinster;
    private PackageData packageData;
    /**
     * Lets the focus listener replay a clip at most once per focus request.
     */
    boolean hasPlay = false;

    public VoiceListAdapter(Context context, PackageData packageData, boolean isCollect) {
        this.context = context;
        this.packageData = packageData;
        for (int i = 0; i < packageData.getVoiceInfo().size(); i++) {
            voiceInfos.add(new VoiceInfo(packageData.getVoiceInfo().get(i)));
        }
        this.isCollect = isCollect;
    }

    public void setAllChoose(boolean flag) {
        allChoose = flag;
    }

    public void setOnItemClickListener(OnItemClickListen mOnItemClickLinster) {
        this.mOnItemClickLinster = mOnItemClickLinster;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.voice_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        System.out.println("刷新"+allChoose);
        // In the favourites view a row shows only the choose mark, without serial number or
        // collect icon; otherwise the choose mark and its label are hidden. The download icon is
        // hidden in both modes.
        if (isCollect) {
            holder.mSnView.setVisibility(View.GONE);
            holder.mCollect.setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.collect_label).setVisibility(View.GONE);
            holder.mdownload.setVisibility(View.GONE);
            //显示多选按钮
            holder.choose.setVisibility(View.VISIBLE);
        } else {
            holder.mdownload.setVisibility(View.GONE);
           //隐藏多选按钮
            holder.choose.setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.choose_label).setVisibility(View.GONE);
        }

        if (allChoose) {
            holder.choose.setImageResource(R.drawable.icon_signed);
            holder.choose.setColorFilter(context.getResources().getColor(R.color.main_color));
        } else {
            holder.choose.setImageResource(R.drawable.circle);
            holder.choose.clearColorFilter();
        }

        // Audio focus is requested before the messaging app is launched, so when that app takes
        // focus for a moment the clip plays once; the intent only opens the app.
        holder.qq.setOnClickListener(v -> {
            if (MyUtil.checkApk("com.tencent.mobileqq")) {
                getVoiceFocus(holder, position);
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                context.startActivity(intent);
            } else {
                Util.showRedToast("未安装QQ");
            }
        });

        holder.wechat.setOnClickListener(v -> {
            if (MyUtil.checkApk("com.tencent.mm")) {
                getVoiceFocus(holder, position);
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                context.startActivity(intent);
            } else {
                Util.showRedToast("未安装微信");
            }
        });


        // The serial number is 1-based, so position 0 shows as 1.
        holder.mSnView.setText(String.valueOf(position + 1));
        holder.mTitleView.setText(voiceInfos.get(position).getVoiceName());
        holder.mNumView.setText(TimeUtil.millisToRecordingTime(voiceInfos.get(position).getVoiceTime()));
        // Each listener captures the holder and position from this bind; a rebound row gets new
        // listeners in their place.
        holder.mPlayView.setOnClickListener(v -> {
            playVoice(holder, position);
        });

        holder.mCollect.setOnClickListener(v -> {
            dialogShow(position);
        });


        holder.mdownload.setOnClickListener(v -> {
            new DownloadVoice(voiceInfos.get(position).getVoiceUrl(), voiceInfos.get(position).getVoiceName(), context).start();
            Util.showBlueToast("下载完成");
        });


        // mOnItemClickLinster is called without a null check, so it must be set before any row is
        // tapped.
        holder.itemView.setOnClickListener(v -> {
            mOnItemClickLinster.onItemClick(holder, position);
        });
    }

    /**
     * Requests lasting music focus; the listener replays the row's clip only on a transient loss,
     * which is when another app briefly takes the audio. A new listener is made on every call.
     */
    private void getVoiceFocus(ItemViewHolder holder, int position) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Reset on each request, so every share can trigger one replay.
        hasPlay = false;
        AudioManager.OnAudioFocusChangeListener focusChangeListener = focusChange -> {
            //暂时失去焦点时只播放一次语音
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && !hasPlay) {
                hasPlay = true;
                playVoice(holder, position);
            }
        };
        //STREAM_MUSIC音频的类型，表示多媒体；AUDIOFOCUS_GAIN获得焦点
        audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Only one MediaPlayer exists; starting a voice releases the previous one (stopping it if it
     * is playing), then resets the previous row's icon.
     */
    public void playVoice(ItemViewHolder holder, int position) {
        // While the clip buffers, the row shows its send bar and spinner in place of the play
        // icon; the prepared callback brings the icon back.
        holder.mSend.setVisibility(View.VISIBLE);
        holder.bar.setVisibility(View.VISIBLE);
        holder.mPlayView.setVisibility(View.GONE);
        // Hides the send bar of the previously played row so only the current row offers sending,
        // and its spinner, as a player still preparing is released below.
        if (lastHolder != null && lastHolder != holder) {
            lastHolder.mSend.setVisibility(View.GONE);
            lastHolder.bar.setVisibility(View.GONE);
            lastHolder.mPlayView.setVisibility(View.VISIBLE);
        }
        // The previous player is released whether it is playing, finished or still preparing;
        // only a playing one is stopped first.
        if (mediaPlayer != null) {
            if (lastHolder != null) {
                lastHolder.mPlayView.setImageResource(R.drawable.rings_btn_play);
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // The pause icon marks this row as current; the completion listener turns it back to play.
        holder.mPlayView.setImageResource(R.drawable.rings_btn_pause);
        lastHolder = holder;
        mediaPlayer = new MediaPlayer();

        try {
            //设置音频路径
            mediaPlayer.setDataSource(voiceInfos.get(position).getVoiceUrl());

            // The buffering percent, 0 to 100, drives this row's progress bar.
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                holder.bar.setProgress(percent);
            });

            //设置异步
            mediaPlayer.prepareAsync();

        } catch (IOException e) {
            // If setDataSource throws, prepareAsync is skipped, so the prepared callback never
            // runs and the row keeps its spinner.
            e.printStackTrace();
        }

        // The listener is set after prepareAsync; it starts the player that was prepared, not
        // whichever one the field holds by now.
        mediaPlayer.setOnPreparedListener(mp -> {
            holder.bar.setVisibility(View.GONE);
            holder.mPlayView.setVisibility(View.VISIBLE);
            mp.start();

            // Set inside the prepared callback, so it is tied to the player that actually started.
            mp.setOnCompletionListener(mp1 -> {
                holder.mPlayView.setImageResource(R.drawable.rings_btn_play);
            });
        });
    }

    /**
     * Release alone ends playback, so no stop is needed; lastHolder is left as it is.
     */
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    //收藏夹选择夹Dialog
    private void dialogShow(int position) {
        // Builds a bottom sheet that lists folders through DialogAdapt. Tapping a folder marks it
        // and stores its position in index, and the button files the clip at position into that
        // folder.
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View collectLay = LayoutInflater.from(context).inflate(R.layout.collect_dialog, null);
        RecyclerView mlogRecycleView = (RecyclerView) collectLay.findViewById(R.id.log_recycler);
        //布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        //设置成垂直滚动
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mlogRecycleView.setLayoutManager(linearLayoutManager);
        //设置适配器
        DialogAdapt dialogAdapt = new DialogAdapt(context);
        mlogRecycleView.setAdapter(dialogAdapt);
        // Each sheet starts with no folder picked, as it shows none.
        index = -1;
        dialogAdapt.setOnItemClickListener((holder, pos) -> {
            dialogAdapt.choose(holder);
            index = pos;
        });

        //按钮监听
        Button mBtn = (Button) collectLay.findViewById(R.id.log_btn);
        mBtn.setOnClickListener(v -> {
            List<PofItemInfo> pofItemInfoList = State.getInstance().getPackageInfoList();
            // The index is checked against the shared list as it is now, which may have grown
            // through showAddFavDialog since the sheet opened. With no pick, the button just
            // dismisses the sheet.
            if ((index >= 0) && (pofItemInfoList.size() > index)) {
                String folderName = pofItemInfoList.get(index).name;
                List<LCObject> folderVoices = pofItemInfoList.get(index).packageInfoList;
                // With no list yet for the folder, the list checked is the new, still empty list,
                // so the limit and duplicate checks cannot trigger.
                if (folderVoices == null) {
                    List<LCObject> lcObjectList = new ArrayList<>();

                    if (lcObjectList.size() > 200) {
                        Util.showYellowToast("收藏夹不能超过200条语音");
                        return;
                    }

                    boolean isExist = false;
                    for (int i = 0; i < lcObjectList.size(); i++) {
                        if (lcObjectList.get(i).getObjectId().equals(voiceInfos.get(position).getObjectId())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (isExist) {
                        Util.showRedToast("该语音已存在");
                        dialog.dismiss();
                    } else {
                        lcObjectList.add(voiceInfos.get(position).getVoiceInfo());
                        PofManager.getInstance().updatePackageFile(folderName, lcObjectList);
                        // In this branch packageInfoList is null, so the new list becomes it.
                        State.getInstance().getPackageInfoList().get(index).packageInfoList = lcObjectList;
                        dialogAdapt.notifyDataSetChanged();
                        dialog.dismiss();
                        Util.showGreenToast("收藏成功");
                    }

                } else {
                    // Only the new clip goes in this list; it is passed to updatePackageFile and
                    // then appended to the folder's in-memory list.
                    List<LCObject> lcObjectList = new ArrayList<>();
                    lcObjectList.add(voiceInfos.get(position).getVoiceInfo());

                    // A folder holding 200 clips rejects one more (200 + 1 > 200), while one
                    // holding 199 takes the 200th; this check leaves the sheet open.
                    if (folderVoices.size() + 1 > 200) {
                        Util.showYellowToast("收藏夹不能超过200条语音");
                        return;
                    }

                    boolean isExist = false;
                    for (int i = 0; i < folderVoices.size(); i++) {
                        // Duplicates are matched by objectId, so the same clip wrapped in a
                        // different VoiceInfo is still caught.
                        if (folderVoices.get(i).getObjectId().equals(voiceInfos.get(position).getObjectId())) {
                            isExist = true;
                            break;
                        }
                    }

                    // A duplicate dismisses the sheet, unlike the size limit above.
                    if (isExist) {
                        Util.showRedToast("该语音已存在");
                        dialog.dismiss();
                    } else {
                        PofManager.getInstance().updatePackageFile(folderName, lcObjectList);
                        State.getInstance().getPackageInfoList().get(index).packageInfoList.addAll(lcObjectList);
                        dialogAdapt.notifyDataSetChanged();
                        dialog.dismiss();
                        Util.showGreenToast("收藏成功");
                    }

                }
            } else {
                dialog.dismiss();
            }
        });

        LinearLayout mAddBtn = (LinearLayout) collectLay.findViewById(R.id.log_add);
        mAddBtn.setOnClickListener(v -> {
            showAddFavDialog(context, dialogAdapt);
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(collectLay);
        dialog.show();
    }

    /**
     * Creates an empty folder named by the trimmed edit text. It rejects a blank name, a name over
     * 12 characters or one already in use, and caps how many folders there can be.
     */
    private void showAddFavDialog(Context context, RecyclerView.Adapter dialogAdapt) {
        MyDialog dialog = new MyDialog(context);
        dialog.setTitleText("新建收藏夹");
        dialog.setContentText(null);
        dialog.setHint("请输入名称(12字内)");
        dialog.setBackOnClickListener(() -> {
            dialog.dismiss();
        });
        dialog.setDetermineOnClickListener(() -> {
            // Empty, length and name checks use the trimmed text, which is what is stored.
            if (dialog.getEdit().trim().length() == 0) {
                Util.showYellowToast("名称不能为空");
            } else if (dialog.getEdit().trim().length() > 12) {
                Util.showYellowToast("名称不能超过12个字");
            } else {
                List<PofItemInfo> fileList = State.getInstance().getPackageInfoList();
                // When the shared list is null there is nothing to compare against, so the name
                // and count checks are skipped and the same creation steps run.
                if (fileList != null) {
                    int length = fileList.size();
                    for (int i = 0; i < length; i++) {
                        if (fileList.get(i).name.equals(dialog.getEdit().trim())) {
                            Util.showRedToast("收藏夹名称已存在");
                            return;
                        }
                    }
                    // With 10 folders (10 > 9) creation is refused, while 9 allows a tenth, so
                    // this branch never goes past 10.
                    if (length > 9) {
                        Util.showRedToast("收藏夹数量超过10个限制");
                    } else {
                        LoadingDialog loadingDialog = new LoadingDialog(context);
                        loadingDialog.show();
                        loadingDialog.setText("正在创建");
                        ArrayList<LCObject> lcList = new ArrayList<>();
                        String fileName = dialog.getEdit().trim();
                        // The new folder starts with an empty clip list.
                        PofInfo info = new PofInfo(fileName, lcList, 1);
                        PofManager.getInstance().savePackageFile(info);
                        PofItemInfo itemInfo = PofItemInfo.getPofItemInfo(info);
                        // Appending to the shared State list is what makes the folder appear in
                        // the sheet once its adapter refreshes below.
                        State.getInstance().getPackageInfoList().add(itemInfo);
                        loadingDialog.dismiss();
                        Util.showGreenToast("收藏夹创建成功");
                        dialog.dismiss();
                        dialogAdapt.notifyDataSetChanged();
                    }
                } else {
                    LoadingDialog loadingDialog = new LoadingDialog(context);
                    loadingDialog.show();
                    loadingDialog.setText("正在创建");
                    ArrayList<LCObject> lcList = new ArrayList<>();
                    String fileName = dialog.getEdit().trim();
                    PofInfo info = new PofInfo(fileName, lcList, 1);
                    PofManager.getInstance().savePackageFile(info);
                    PofItemInfo itemInfo = PofItemInfo.getPofItemInfo(info);
                    State.getInstance().getPackageInfoList().add(itemInfo);
                    loadingDialog.dismiss();
                    Util.showGreenToast("收藏夹创建成功");
                    dialog.dismiss();
                    dialogAdapt.notifyDataSetChanged();
                }
            }

        });
        dialog.show();
    }


    @Override
    public int getItemCount() {
        return voiceInfos.size();
    }

    /**
     * Row tap callback, given the holder and its bound position.
     */
    public interface OnItemClickListen {
        void onItemClick(ItemViewHolder holder, int position);
    }

    /**
     * Caches one row's views, looked up once at creation so binds need no lookups.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mSnView;
        TextView mTitleView;
        TextView mNumView;
        ImageView mPlayView;
        ImageView mCollect;
        ImageView mdownload;
        LinearLayout mSend;
        /**
         * Public so callers outside the adapter can redraw the mark for a single row.
         */
        public ImageView choose;
        private ImageView qq, wechat;
        /**
         * Shows buffering progress and stays visible only until the clip is prepared.
         */
        BGAProgressBar bar;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mSnView = (TextView) itemView.findViewById(R.id.tv_sn);
            mTitleView = (TextView) itemView.findViewById(R.id.tv_title);
            mNumView = (TextView) itemView.findViewById(R.id.tv_time_count);
            mPlayView = (ImageView) itemView.findViewById(R.id.iv_play);
            mCollect = (ImageView) itemView.findViewById(R.id.iv_collect);
            mdownload = (ImageView) itemView.findViewById(R.id.iv_download);
            mSend = (LinearLayout) itemView.findViewById(R.id.send);
            choose = (ImageView) itemView.findViewById(R.id.tv_choose);
            qq = (ImageView) itemView.findViewById(R.id.send_qq);
            wechat = (ImageView) itemView.findViewById(R.id.send_wechat);
            bar=(BGAProgressBar) itemView.findViewById(R.id.bar);
        }
    }
}

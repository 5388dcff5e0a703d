/*
 * Shows the voices of one package as rows that can be previewed, sent after opening one of two
 * messaging apps, or added to a favourites folder. The constructor copies the package's voices
 * once, and every click handler later looks up its voice by the position captured at bind time.
 * Preview state lives in mediaPlayer and lastHolder, which playVoice swaps on each call; the owner
 * must call onDestroy to free the last player. The folder sheet and the new-folder dialog both
 * read and extend the folder list held by State, then refresh the sheet's adapter.
 */
package com.garronex.home;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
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
import com.garronex.infra.log.Log;
import com.garronex.infra.util.TimeUtil;
import com.garronex.pof.PofInfo;
import com.garronex.pof.PofItemInfo;
import com.garronex.pof.PofManager;
import com.perfectgames.mysdk.Util;
import com.perfectgames.ui.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 预览铃声列表
 *
 */
public class VoiceListAdapter extends RecyclerView.Adapter<VoiceListAdapter.ItemViewHolder> {

    /**
     * Filled only in the constructor and never changed afterwards, so a position captured by a
     * click handler keeps pointing at the same voice.
     */
    private List<VoiceInfo> voiceInfos = new ArrayList<>();
    /**
     * When true, onBindViewHolder puts rows in selection mode: the serial number, favourite and
     * download icons are hidden and the selection icon is shown.
     */
    private boolean isCollect;
    private PackageData packageData;
    /**
     * One player shared by all rows. playVoice creates it and releases the previous one before
     * each new preview, and onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Row last switched to the loading or playing look, so the next preview can hide its progress
     * bar and give back its play icon.
     */
    private VoiceListAdapter.ItemViewHolder lastHolder;
    private Context context;
    /**
     * Every row tap calls this without a null check, so it must be set before the list can be
     * tapped.
     */
    private VoiceListAdapter.OnItemClickListen mOnItemClickLinster;
    /**
     * Folder position picked in the favourites sheet, or -1 when none is picked; the sheet's
     * confirm button reads it.
     */
    private int index = -1;
    private boolean allChoose;


    public VoiceListAdapter(Context context, PackageData packageData, boolean isCollect) {
        this.context = context;
        this.packageData = packageData;
        for (int i = 0; i < packageData.getVoiceInfo().size(); i++) {
            voiceInfos.add(new VoiceInfo(packageData.getVoiceInfo().get(i)));
        }
        this.isCollect = isCollect;
    }

    /**
     * Only stores the flag. Rows already on screen keep their old icon until the caller notifies
     * the adapter, so that they are bound again.
     */
    public void setAllChoose(boolean allChoose) {

        this.allChoose = allChoose;
    }

    public void setOnItemClickListener(OnItemClickListen linster) {
        this.mOnItemClickLinster = linster;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Visibility and the selection icon are set in both branches on every bind because holders are
     * recycled; dropping an else branch would leave a recycled row showing the previous row's
     * state. Each handler set here captures this bind's position.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        System.out.println("刷新" + allChoose);
        if (isCollect) {
            holder.mSnView.setVisibility(View.GONE);
            holder.mCollect.setVisibility(View.GONE);
            holder.mdownload.setVisibility(View.GONE);
            holder.choose.setVisibility(View.VISIBLE);
        } else {
            holder.mdownload.setVisibility(View.GONE);
            holder.choose.setVisibility(View.GONE);
        }
        if (allChoose) {
            holder.choose.setImageResource(R.drawable.icon_signed);
            holder.choose.setColorFilter(context.getResources().getColor(R.color.main_color));
        }else {
            holder.choose.setImageResource(R.drawable.circle);
            holder.choose.clearColorFilter();
        }
        // The app is launched by its package name only after audio focus is requested; if the app
        // is not installed, a red toast is the only effect.
        holder.qq.setOnClickListener(view -> {
            if (MyUtil.checkApk("com.tencent.mobileqq")) {
                getVoiceFocus(holder, position);
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
                context.startActivity(intent);
            } else {
                Util.showRedToast("未安装QQ");
            }
        });
        holder.wechat.setOnClickListener(view -> {
            if (MyUtil.checkApk("com.tencent.mm")) {
                getVoiceFocus(holder, position);
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                context.startActivity(intent);
            } else {
                Util.showRedToast("未安装微信");
            }
        });
        // The serial number is 1-based, so position 0 shows "1".
        holder.mSnView.setText(String.valueOf(position + 1));
        holder.mTitleView.setText(voiceInfos.get(position).getVoiceName());
        holder.mNumView.setText(TimeUtil.millisToRecordingTime(voiceInfos.get(position).getVoiceTime()));
        //预览
        holder.mPlayView.setOnClickListener(v -> {
            playVoice(holder, position);
        });
        //日志本
        holder.mCollect.setOnClickListener(v -> {

            dialogShow(position);
        });
        // Hands the voice's URL and name to DownloadVoice and starts it; this icon is GONE in both
        // display modes set above.
        holder.mdownload.setOnClickListener(view -> {
            new DownloadVoice(voiceInfos.get(position).getVoiceUrl(), voiceInfos.get(position).getVoiceName(), context).start();
            Util.showBlueToast("下载完成");
        });
        holder.itemView.setOnClickListener(view -> {
            mOnItemClickLinster.onItemClick(holder, position);
        });
    }

    /**
     * Asks for lasting music focus. The listener reacts only to AUDIOFOCUS_LOSS_TRANSIENT, which
     * replays this row's voice from the start through playVoice; every other focus change is
     * ignored.
     */
    private void getVoiceFocus(VoiceListAdapter.ItemViewHolder holder, int position) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener afChangeListener = focusChange -> {
            if (AudioManager.AUDIOFOCUS_LOSS_TRANSIENT == focusChange) {
                //暂时失去焦点时播放
                playVoice(holder, position);
            }
        };
        am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Switches this row to the loading look, restores the previous row, releases the old player
     * and streams the voice's URL through a new one. Tapping the row that is already playing
     * releases its player and restarts the voice from the beginning.
     */
    public void playVoice(VoiceListAdapter.ItemViewHolder holder, int position) {
        holder.mSend.setVisibility(View.GONE);
        holder.bar.setVisibility(View.VISIBLE);
        holder.mPlayView.setVisibility(View.GONE);
        // Holders are compared by reference; when the same row is tapped again this reset is
        // skipped, since its views were just set above.
        if (lastHolder != null && lastHolder != holder) {
            lastHolder.mSend.setVisibility(View.GONE);
            lastHolder.bar.setVisibility(View.GONE);
            lastHolder.mPlayView.setVisibility(View.VISIBLE);
        }
        // The previous player is released whether it is playing, finished or still preparing
        // (stopped first only while playing). Its row gets the play icon back before the new
        // player replaces it.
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

        // The pause icon is set now but only appears once onPrepared makes mPlayView visible
        // again.
        holder.mPlayView.setImageResource(R.drawable.rings_btn_pause);
        lastHolder = holder;

        mediaPlayer = new MediaPlayer();
        // 设置播放的音频源
        try {
            mediaPlayer.setDataSource(voiceInfos.get(position).getVoiceUrl());
            // Buffering reports a percentage from 0 to 100, which becomes the row's progress.
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> holder.bar.setProgress(percent));
            // 异步准备，准备完成后播放
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // If setDataSource throws, prepareAsync is never reached, so onPrepared never fires
            // and the row keeps its progress bar with no playback.
            e.printStackTrace();
        }
        // When preparation ends the bar is hidden, the icon comes back and playback starts; the
        // completion listener turns the icon back to play when the voice ends.
        mediaPlayer.setOnPreparedListener(it -> {
            holder.bar.setVisibility(View.GONE);
            holder.mPlayView.setVisibility(View.VISIBLE);
            it.start();
            it.setOnCompletionListener(mp -> {
                holder.mPlayView.setImageResource(R.drawable.rings_btn_play);
            });
        });

    }

    /**
     * The owner calls this when it goes away, so that the shared player does not outlive the
     * screen.
     */
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    //日志本弹窗
    @SuppressLint("WrongConstant")
    private void dialogShow(int voiceIndex) {

        // Builds a bottom sheet that lists the folders through DialogAdapt, lets one be picked,
        // and on confirm adds the voice at voiceIndex to that folder in both PofManager and State.
        Log.d("tag", "voiceIndex = " + voiceIndex);
        BottomSheetDialog dialog = new BottomSheetDialog(context);//创建Dialog使用的这个bottomSheetDialog
        // Inflated with a null parent because the sheet supplies the container in setContentView
        // below.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.collect_dialog, null);
        RecyclerView mRvLog = dialogView.findViewById(R.id.log_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        //设置纵向排列
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvLog.setLayoutManager(linearLayoutManager);
        DialogAdapt dialogAdapt = new DialogAdapt(context);
        mRvLog.setAdapter(dialogAdapt);
        // The chosen folder position is stored in the adapter field; each sheet starts with no
        // folder picked (-1), as it shows none.
        index = -1;
        // A tapped folder is highlighted by DialogAdapt.choose, and its position is kept for the
        // confirm button.
        dialogAdapt.setOnItemClickListener((viewHolder, position) -> {
            dialogAdapt.choose(viewHolder);
            index = position;
        });
        Button mbtn_log = dialogView.findViewById(R.id.log_btn);
        mbtn_log.setOnClickListener(v -> {

            List<PofItemInfo> packageInfoList = State.getInstance().getPackageInfoList();
            // The sheet closes without saving when nothing was picked or the index is past the
            // list; for example, index -1, or index 3 when State has three folders.
            if (index < 0 || packageInfoList.size() <= index) {
                dialog.dismiss();
                return;
            }
            String packageName = packageInfoList.get(index).name;
            List<LCObject> packageVoiceInfos = packageInfoList.get(index).packageInfoList;
            boolean isExist = false;
            //之前没有收藏过，直接讲选中的添加到收藏夹中
            if (packageVoiceInfos == null) {
                List<LCObject> avObjects = new ArrayList<>();
                if (avObjects.size() > 200) {
                    Util.showYellowToast("收藏夹不能超过200条语音");
                    return;
                }
                for (int i = 0; i < avObjects.size(); i++) {
                    if (avObjects.get(i).getObjectId().equals(voiceInfos.get(voiceIndex).getObjectId())) {
                        isExist = true;
                        break;
                    }
                }

                if (isExist) {
                    Util.showRedToast("该语音已存在");
                    dialog.dismiss();
                    return;
                }
                avObjects.add(voiceInfos.get(voiceIndex).getVoiceInfo());
                //更新收藏
                PofManager.getInstance().updatePackageFile(packageName, avObjects);
                // State gets a copy of avObjects, so later additions to the folder in State do not
                // change the list handed to PofManager.
                State.getInstance().getPackageInfoList().get(index).packageInfoList = new ArrayList<>(avObjects);
                dialogAdapt.notifyDataSetChanged();
                dialog.dismiss();
                Util.showGreenToast("收藏成功");
            } else {
                //之前有收藏过直接将最新选中的添加进去
                List<LCObject> avObjects = new ArrayList<>();
                avObjects.add(voiceInfos.get(voiceIndex).getVoiceInfo());
                // This keeps a folder at most 200 voices. A folder with 199 takes one more (200);
                // with 200 the sum is 201, the yellow toast shows and the sheet stays open so
                // another folder can be picked.
                if (packageVoiceInfos.size() + 1 > 200) {
                    Util.showYellowToast("收藏夹不能超过200条语音");
                    return;
                }

                // Duplicates are matched by object id, not by voice name.
                for (int i = 0; i < packageVoiceInfos.size(); i++) {
                    if (packageVoiceInfos.get(i).getObjectId().equals(voiceInfos.get(voiceIndex).getObjectId())) {
                        isExist = true;
                        break;
                    }
                }
                //如果该语音已在收藏中，则不进行下来操作
                if (isExist) {
                    Util.showRedToast("该语音已存在");
                    dialog.dismiss();
                    return;
                }
                //更新收藏
                PofManager.getInstance().updatePackageFile(packageName, avObjects);
                State.getInstance().getPackageInfoList().get(index).packageInfoList.addAll(avObjects);
                dialogAdapt.notifyDataSetChanged();
                dialog.dismiss();
                Util.showGreenToast("收藏成功");
            }

        });
        LinearLayout mLog_add = dialogView.findViewById(R.id.log_add);
        // The add-folder row passes dialogAdapt along, so a new folder shows in this open sheet.
        mLog_add.setOnClickListener(v1 -> {
            showAddFavDialog(context, dialogAdapt);
        });
        // Tapping outside closes the sheet without saving.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);//这里使用的自定义的layout文件
        dialog.show();

    }

    @Override
    public int getItemCount() {
        return voiceInfos.size();
    }

    /**
     * Checks the typed name, then creates an empty folder, saves it through PofManager and appends
     * it to State's list, so the sheet's confirm button can reach it by index.
     */
    private void showAddFavDialog(Context context, RecyclerView.Adapter adapter) {
        MyDialog myDialog = new MyDialog(context);
        myDialog.setTitleText("新建收藏夹");
        myDialog.setContentText(null);
        myDialog.setHint("请输入名称(12字内)");
        myDialog.setBackOnClickListener(myDialog::dismiss);
        myDialog.setDetermineOnClickListener(() -> {
            String folderName = myDialog.getEdit();
            // Both checks use the trimmed text: "   " counts as empty. String.length counts UTF-16
            // units, so a 12-character Chinese name passes and a 13-character one is refused.
            if (folderName.trim().length() == 0) {
                Util.showYellowToast("名称不能为空");
            } else if (folderName.trim().length() > 12) {
                Util.showYellowToast("名称不能超过12个字");
            } else {
                List<PofItemInfo> packageInfoList = State.getInstance().getPackageInfoList();
                if (packageInfoList != null) {
                    int size = packageInfoList.size();
                    //是否重名
                    for (int i = 0; i < size; i++) {
                        // Returning here leaves the dialog open so another name can be typed.
                        if (packageInfoList.get(i).name.equals(myDialog.getEdit())) {
                            Util.showRedToast("收藏夹名称已存在");
                            return;
                        }
                    }

                    // Caps the folders at ten: with 9 existing the new one makes 10, and with 10
                    // it is refused.
                    if (size > 9) {
                        Util.showRedToast("收藏夹数量超过10个限制");
                    } else {
                        LoadingDialog loadingDialog = new LoadingDialog(context);
                        loadingDialog.show();
                        loadingDialog.setText("正在创建");
                        ArrayList<LCObject> packageInfos = new ArrayList<>();
                        String favName = myDialog.getEdit();
                        // The folder keeps the trimmed name and starts with an empty voice list.
                        PofInfo favInfo = new PofInfo(favName.trim(), packageInfos, 1);
                        PofManager.getInstance().savePackageFile(favInfo);
                        PofItemInfo itemInfo = PofItemInfo.getPofItemInfo(favInfo);
                        State.getInstance().getPackageInfoList().add(itemInfo);
                        loadingDialog.dismiss();
                        Util.showGreenToast("收藏夹创建成功");
                        myDialog.dismiss();
                        // Refreshes the adapter passed in, so the open sheet redraws.
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    //新建收藏夹
                    LoadingDialog loadingDialog = new LoadingDialog(context);
                    loadingDialog.show();
                    loadingDialog.setText("正在创建");
                    ArrayList<LCObject> packageInfos = new ArrayList<>();
                    String favName = myDialog.getEdit();
                    PofInfo favInfo = new PofInfo(favName.trim(), packageInfos, 1);
                    PofManager.getInstance().savePackageFile(favInfo);
                    PofItemInfo itemInfo = PofItemInfo.getPofItemInfo(favInfo);
                    State.getInstance().getPackageInfoList().add(itemInfo);
                    loadingDialog.dismiss();
                    Util.showGreenToast("收藏夹创建成功");
                    myDialog.dismiss();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        myDialog.show();
    }

    /**
     * Looks up every row view once when the holder is built; onBindViewHolder then reuses these
     * references for each position it binds.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView mSnView;
        TextView mTitleView;
        TextView mNumView;
        ImageView mPlayView;
        ImageView mCollect;
        ImageView mdownload;
        LinearLayout mSend;
        public ImageView choose;
        private ImageView qq;
        private ImageView wechat;
        BGAProgressBar bar;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mSnView = itemView.findViewById(R.id.tv_sn);
            mTitleView = itemView.findViewById(R.id.tv_title);
            mNumView = itemView.findViewById(R.id.tv_time_count);
            mPlayView = itemView.findViewById(R.id.iv_play);
            mCollect = itemView.findViewById(R.id.iv_collect);
            mdownload = itemView.findViewById(R.id.iv_download);
            mSend = itemView.findViewById(R.id.send);
            choose = itemView.findViewById(R.id.tv_choose);
            qq = itemView.findViewById(R.id.send_qq);
            wechat = itemView.findViewById(R.id.send_wechat);
            bar = itemView.findViewById(R.id.bar);

        }
    }

    /**
     * Fired for a tap anywhere on a row, with that row's holder and the position it was bound to.
     */
    public interface OnItemClickListen {
        void onItemClick(VoiceListAdapter.ItemViewHolder holder, int position);
    }
}

/*
 * Shows one moment, received as the "moment" intent extra, with its author, text, images, tag,
 * like and share controls and an optional voice clip. Below it sits a paged comment list and a
 * comment box. Comments load 20 at a time from the MomentsComments class; swipe-to-refresh reloads
 * them and the load-more footer appends more. Posting goes through PublishLimit: saveComment
 * records the attempt, then checkEditable locks the box and counts down until commenting is
 * allowed again. A single MediaPlayer field is replaced on each voice play and released in
 * onDestroy.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import com.melvalia.voicechange.R;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.garronex.Data.CommentInfo;
import com.garronex.Data.MomentData;
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.Tool.GetURLImg;
import com.garronex.Tool.MyLog;
import com.garronex.Tool.MyUtil;
import com.garronex.Tool.PublishLimit;
import com.garronex.Tool.ShareDialog;
import com.garronex.home.AppConstant;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.infra.ui.DividerItemDecoration;
import com.garronex.infra.util.TimeUtil;
import com.garronex.leancloud.LCObserver;
import com.garronex.ui.CommonLoadMoreView;
import com.perfectgames.mysdk.Util;
import com.perfectgames.ui.LoadingDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MomentDetailActivity extends BaseActivity {

    /**
     * Read from the intent in onCreate and used by every handler afterwards, so the activity must
     * be started with a "moment" extra.
     */
    private MomentData momentData;
    private MediaPlayer mediaPlayer;

    private EditText editText;
    private Button btnSend;
    /**
     * Only set while a cooldown is running; onFinish clears it again.
     */
    private CountDownTimer timer;

    private SwipeRecyclerView commentRecyclerView;
    private CommentAdapt adapt;
    /**
     * Shared by the adapter and getCommentInfo, which clears it on refresh and appends pages to
     * it, so its size is also the skip offset for load-more.
     */
    private List<CommentInfo> commentInfoList = new ArrayList<>();
    /**
     * Page size; a page of exactly this many rows is taken to mean more may follow.
     */
    private final int limit = 20;
    /** Whether the last page came back full, so more comments may follow. */
    private boolean hasMore;
    SwipeRefreshLayout swipe;

    @Override
    protected int getLayout() { // 获取布局id
        return R.layout.activity_dynamic_detail;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.tab_color));
        }
        LoadingDialog loadingDialog = new LoadingDialog(this);
        momentData = getIntent().getParcelableExtra("moment");
        UserData userData = new UserData(momentData.getUser());

        ImageButton imageButton = findViewById(R.id.detail_back);
        imageButton.setOnClickListener(v -> finish());

        // 关注按钮
        Button attention = findViewById(R.id.dynamic_attention);
        MyUtil.initFollowBtn(this,attention,momentData.getUser());

        ImageView userImg = findViewById(R.id.dynamic_userImg);
        GetURLImg.setBitmap(userData.getUserImg(), userImg);
        // 是否vip显示
        ImageView U_vip = findViewById(R.id.dynamic_vip);
        int U_vip_visible = userData.isVIP() ? View.VISIBLE : View.GONE;
        U_vip.setVisibility(U_vip_visible);

        TextView userName = findViewById(R.id.dynamic_userName);
        userName.setText(userData.getNickName());

        // 文字内容
        TextView textView = findViewById(R.id.dynamic_text);
        textView.setText(momentData.getContent());
        // dynamic_time
        TextView timeTextView = findViewById(R.id.dynamic_time);
        timeTextView.setText(TimeUtil.getTimeFormatText(momentData.getCreateTime()));
        // 听音
        TextView voiceTimes = findViewById(R.id.dynamic_trends_time);
        TextView shareTimes = findViewById(R.id.dynamic_share_times);
        shareTimes.setText("");
        ImageView voiceImg = findViewById(R.id.voice_icon);
        // 讨论
        TextView discussTimes = findViewById(R.id.dynamic_discuss_times);
        discussTimes.setText(String.valueOf(momentData.getCommentsNum()));
        // 点赞
        TextView praiseTimes = findViewById(R.id.dynamic_praise_times);
        praiseTimes.setText(String.valueOf(momentData.getLikesNum()));

        NineGridImageView nglImage = findViewById(R.id.ngl_images);
        MyUtil.initNglImageView(nglImage, momentData.getMomentImageInfos());

        // TAG
        Button dynamicTag = findViewById(R.id.dynamic_tag);
        dynamicTag.setText(String.format("%s", momentData.getTag()));

        // 点赞按钮
        ImageView praise = findViewById(R.id.dynamic_praise);
        // initLikeBtn receives the same praiseTimes view, so the like handler can update the shown
        // count.
        MyUtil.initLikeBtn(this,momentData,praiseTimes,praise,loadingDialog);

        LinearLayout share = findViewById(R.id.dynamic_share);
        share.setOnClickListener(v -> {
            ShareDialog.showDialog(this, "分享动态给好友，请选择一种分享方式",
                    "这个[" + userData.getNickName() + "]的语音包非常不错哟",
                    momentData.getContent());
        });
        // 语音播放
        RelativeLayout voiceLayout = findViewById(R.id.dynamic_voice);
        ImageButton more = findViewById(R.id.dynamic_more);
        // Moments without voice info hide the whole player row, so the click handler only exists
        // when there is a URL to play.
        if (momentData.getVoiceInfo() == null) {
            voiceLayout.setVisibility(View.GONE);
        } else {
            voiceLayout.setVisibility(View.VISIBLE);
            voiceTimes.setText(momentData.getVoiceTimeString());
            voiceLayout.setOnClickListener(v -> {
                // 播放语音
                playVoice(voiceImg, momentData.getVoiceInfo().getString("voiceUrl"));
            });
        }

        swipe = findViewById(R.id.dynamic_swipe);
        swipe.setOnRefreshListener(() -> {
            getCommentInfo(true);
        });
        swipe.setRefreshing(false);
        swipe.setColorSchemeResources(R.color.main_color);
        swipe.setProgressBackgroundColorSchemeResource(R.color.white);

        adapt = new CommentAdapt(this, commentInfoList);
        commentRecyclerView = findViewById(R.id.comment_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setLayoutManager(layoutManager);
        commentRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL, R.drawable.item_divider));
        commentRecyclerView.setAdapter(adapt);
        CommonLoadMoreView loadMoreView = new CommonLoadMoreView(this);
        loadMoreView.use(commentRecyclerView);
        // Load-more appends a page; the call below it does the first load with skip 0.
        commentRecyclerView.setLoadMoreListener(() -> {
            getCommentInfo(false);
        });
        getCommentInfo(true);

        editText = findViewById(R.id.dynamic_edit);
        btnSend = findViewById(R.id.dynamic_send);
        btnSend.setOnClickListener(v -> {
            // When showLoginDialog returns false, any typed text is thrown away without being
            // saved.
            if (!MyUtil.showLoginDialog(this,"评论")) {
                editText.setText(null);
            } else {
                // length() counts UTF-16 chars, so the 100 limit is on chars, not on what the user
                // sees as characters.
                if (editText.getText().toString().length() > 100) {
                    Util.showYellowToast("评论不能超过100个字");
                } else if (editText.getText().toString().length() == 0) {
                    Util.showYellowToast("请输入评论内容");
                } else {
                    saveComment(editText.getText().toString());
                }
                // The box is cleared whether the comment was saved or rejected for its length.
                editText.setText(null);
            }
            hideSoftKeyboard();
        });
        // Runs once at start so a cooldown or daily cap left over from earlier comments applies at
        // once.
        checkEditable();
    }

    /**
     * Locks the comment box when PublishLimit forbids commenting. At 100 or more comments it shows
     * the daily-cap hint with no timer. Otherwise it counts down to one minute after the last
     * comment and unlocks when the timer ends.
     */
    private void checkEditable() {
        PublishLimit publishLimit = PublishLimit.getInstance();
        if (publishLimit.commentEnable()) {
            return;
        }
        // 禁止编辑
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        btnSend.setEnabled(false);
        // At the daily cap the box stays locked for as long as this activity lives; no timer will
        // unlock it.
        if (publishLimit.getCommentCount() >= 100) {
            editText.setHint("今日评论次数已达上限");
        } else {
            // Example: last comment at time T, now T + 15 s, so dis = T + 60000 − (T + 15000) =
            // 45000 ms and the first tick shows "45秒后可评论".
            long waiting = 60 * 1000,
                    dis = publishLimit.getLastCommentTime() + waiting - System.currentTimeMillis();
            // A CountDownTimer whose time is zero or less finishes at once, so a cooldown that has
            // already passed simply unlocks the box.
            timer = new CountDownTimer(dis, 1000) {
                @Override
                public void onTick(long l) {
                    editText.setHint((int) (l / 1000) + "秒后可评论");
                }

                @Override
                public void onFinish() {
                    editText.setHint("留下你的评论");
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    btnSend.setEnabled(true);
                    timer = null;
                }
            };
            timer.start();
        }
    }

    @Override
    public void onBackPressed() {
        // With the box focused, the first back press only drops focus and hides the keyboard; a
        // second press leaves the activity.
        if (editText.hasFocus()) {
            editText.clearFocus();
            editText.setHint("留下你的评论");
            hideSoftKeyboard();
        } else
            super.onBackPressed();
    }

    private void hideSoftKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im == null) return;
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void saveComment(String comment) {
        // The comment is counted before the network save, so checkEditable below locks the box at
        // once, even if the save later fails.
        PublishLimit.getInstance().doComment();
        checkEditable();
        CommentInfo info = new CommentInfo(CommentInfo.MOMENT_COMMENT);
        info.setMoment(momentData.getMoment()).setUser(LCUser.getCurrentUser())
                .setCommentContent(comment).save(new LCObserver<LCObject>() {
            @Override
            public void onNext(LCObject avObject) {
                // onUserComment is passed the moment id, and its result picks the reward text
                // appended to the toast.
                Util.showGreenToast("评论成功"+ AppConstant.getCommentRewardStr(
                        State.getInstance().onUserComment(momentData.getObjectId())));
                // 刷新评论区
                commentInfoList.add(0, new CommentInfo(avObject, CommentInfo.MOMENT_COMMENT));
                // The comment shows at the top of the list right away instead of waiting for a
                // reload.
                adapt.notifyDataSetChanged();
                // Keeps load-more as the last page left it: a new comment says nothing of more pages.
                commentRecyclerView.loadMoreFinish(false, hasMore);
                // 更新moment
                momentData.updateCommentsNum(1).save(new LCObserver<LCObject>() {
                    @Override
                    public void onNext(LCObject avObject) {
                        MyLog.log("评论数据同步成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.log("评论数据同步失败:" + e.getMessage());
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                Util.showRedToast("评论失败");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ImageView praise = findViewById(R.id.dynamic_praise);
        // Runs on every resume, so a like changed on another screen is reflected when the user
        // comes back here.
        if (State.getInstance().getKey(momentData.getObjectId())) {
            praise.setColorFilter(getResources().getColor(R.color.main_color));
        } else {
            praise.clearColorFilter();
        }
    }

    /**
     * 播放语音
     */
    public void playVoice(ImageView image, String voiceUrl) {
        // The spin animation starts before playback and is stopped by the completion listener.
        MyUtil.playRotationAni(image);
        // The previous player is released even when finished or still preparing; stop() only while
        // it plays.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // A new player is made per tap, so tapping again restarts the clip from the start.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(voiceUrl);
            mediaPlayer.setOnBufferingUpdateListener((player, i) -> {

            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Playback starts only once prepareAsync has finished; the completion listener is attached
        // at that point too.
        mediaPlayer.setOnPreparedListener(player -> {
            player.start();
            player.setOnCompletionListener(player1 -> {
                MyUtil.stopAnim(image);
            });
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player so audio doesn't outlive the screen.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void getCommentInfo(boolean refresh) {
        LCQuery<LCObject> query = new LCQuery<>("MomentsComments");
        query.whereEqualTo("delete", false);
        query.whereEqualTo("moment", momentData.getMoment());
        query.include("user");
        query.include("user.userImg");
        query.include("user.userInfo");
        query.limit(limit);
        // Example: with 40 comments already listed, load-more skips 40 and asks for rows 41–60.
        query.skip(refresh ? 0 : commentInfoList.size());
        // Most-liked comments come first; createdAt breaks ties, newest first.
        query.orderByDescending("likesNum");
        query.addDescendingOrder("createdAt");
        query.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
            @Override
            public void onNext(List<LCObject> avObjects) {
                // Clearing happens only once the reply arrives, so the old list stays visible
                // while a refresh is pending.
                if (refresh)
                    commentInfoList.clear();
                swipe.setRefreshing(false);
                for (int i = 0; i < avObjects.size(); i++) {
                    commentInfoList.add(new CommentInfo(avObjects.get(i), CommentInfo.PACKAGE_COMMENT));
                }
                adapt.notifyDataSetChanged();
                // Example: a reply of 20 rows leaves load-more on; 13 rows turns it off.
                hasMore = avObjects.size() == limit;
                commentRecyclerView.loadMoreFinish(commentInfoList.size()==0,hasMore);
            }
            @Override
            public void onError(Throwable e) {
                swipe.setRefreshing(false);
                // With comments already showing, the error appears in the load-more footer; on an
                // empty list a toast is shown instead.
                if (commentInfoList.size() > 0) {
                    commentRecyclerView.loadMoreError(0,"数据查询出错");
                } else {
                    Util.showRedToast("数据查询出错");
                }
            }
        });
    }
}

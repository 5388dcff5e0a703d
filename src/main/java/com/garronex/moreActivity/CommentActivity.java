/*
 * Shows the comments on one package and lets a logged-in user post new ones. The package comes
 * from the shared State by the "id" intent extra. onCreate fills the header from the package and
 * its owner. It wires swipe-to-refresh and load-more to getCommentInfo, then calls checkEditable
 * to lock the input while PublishLimit forbids posting. commentInfoList is shared by reference
 * with CommentAdapt, so every change to it is followed by notifyDataSetChanged. saveComment
 * records the post with PublishLimit, relocks the input, saves the comment and then raises the
 * package's comment count.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;

import com.melvalia.voicechange.R;
import com.garronex.Data.CommentInfo;
import com.garronex.Data.PackageData;
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.Tool.GetURLImg;
import com.garronex.Tool.MyLog;
import com.garronex.Tool.MyUtil;
import com.garronex.Tool.PublishLimit;
import com.garronex.home.AppConstant;
import com.garronex.infra.ui.BaseActivity;
import com.garronex.infra.ui.DividerItemDecoration;
import com.garronex.leancloud.LCObserver;
import com.garronex.ui.CommonLoadMoreView;
import com.perfectgames.mysdk.Util;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity {

    SwipeRefreshLayout swipe;
    private PackageData packageData;
    private UserData userData;
    private EditText editText;
    private Button btnSend;
    private List<CommentInfo> commentInfoList = new ArrayList<>();
    private SwipeRecyclerView recyclerView;
    private CommentAdapt adapt;
    /**
     * Page size for each query; a page that returns exactly this many rows is taken to mean
     * another page may exist.
     */
    private final int limit = 20;
    /** Whether the last page came back full, so more comments may follow. */
    private boolean hasMore;
    /**
     * Countdown that re-enables the input when the wait ends; kept in a field so finish() can
     * cancel it, and set back to null when it ends.
     */
    private CountDownTimer timer;


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.tab_color));
        }
        // The package is read from State with no null check, so the caller has to cache it there
        // under this id before starting the screen.
        String id = getIntent().getStringExtra("id");

        packageData = State.getInstance().getPackageData(id);
        userData = new UserData(packageData.getUser());

        ImageButton btnBack = findViewById(R.id.comment_back);
        btnBack.setOnClickListener(view -> finish());

        Button btnGuan = findViewById(R.id.comment_attention);
        MyUtil.initFollowBtn(this, btnGuan, userData.getUser());

        LinearLayout userInfo = findViewById(R.id.comment_user);
        userInfo.setOnClickListener(view -> {
            Intent intent = new Intent(CommentActivity.this, UserInfoActivity.class);
            intent.putExtra("id", userData.getObjectId());
            // Caches the owner in State under the same id it puts in the extra, the way this
            // screen itself receives its package.
            State.getInstance().setUserData(userData.getObjectId(), userData);
            startActivity(intent);
        });


        ImageView packageImg = findViewById(R.id.comment_packageImg);
        GetURLImg.setRoundImage(packageData.getPackageImgUrl(), packageImg);

        TextView packageName = findViewById(R.id.comment_packageName);
        packageName.setText(packageData.getPackageName());

        ImageView userImg = findViewById(R.id.comment_userImg);
        GetURLImg.setBitmap(userData.getUserImg(), userImg);

        TextView userName = findViewById(R.id.comment_userName);
        userName.setText(userData.getNickName());

        ImageView isVip = findViewById(R.id.comment_isVip);
        isVip.setVisibility(userData.isVIP() ? View.VISIBLE : View.GONE);

        swipe = findViewById(R.id.comment_swipe);
        swipe.setRefreshing(false);
        // Pull-to-refresh asks again for the first page and replaces the list.
        swipe.setOnRefreshListener(() -> getCommentInfo(true));
        swipe.setColorSchemeResources(R.color.main_color);
        swipe.setProgressBackgroundColorSchemeResource(R.color.white);


        recyclerView = findViewById(R.id.comment_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(CommentActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapt = new CommentAdapt(CommentActivity.this, commentInfoList);
        recyclerView.setAdapter(adapt);
        recyclerView.addItemDecoration(new DividerItemDecoration(CommentActivity.this, LinearLayoutManager.VERTICAL, R.drawable.item_divider));
        new CommonLoadMoreView(this).use(recyclerView);
        // Load-more appends the next page, skipping the rows already held.
        recyclerView.setLoadMoreListener(() -> getCommentInfo(false));

        ImageView voiceComment = findViewById(R.id.comment_voice);
        ImageView picComment = findViewById(R.id.comment_pic);
        picComment.setOnClickListener(v -> {
        });

        editText = findViewById(R.id.comment_edit);
        btnSend = findViewById(R.id.comment_send);
        // Only when showLoginDialog returns true is the text checked and posted.
        btnSend.setOnClickListener(view -> {
                    if (MyUtil.showLoginDialog(CommentActivity.this, "评论")) {

                        // Length counts UTF-16 chars: 101 is refused, 1 to 100 is posted, and
                        // empty is refused.
                        if (editText.getText().toString().length() > 100) {
                            com.perfectgames.mysdk.Util.showYellowToast("评论不能超过100个字");
                        } else if (editText.getText().toString().length() == 0) {
                            com.perfectgames.mysdk.Util.showYellowToast("请输入评论内容");
                        } else {
                            saveComment(editText.getText().toString());
                        }
                    }

                    // Runs after every branch, so the field is emptied and the keyboard hidden
                    // even when the text was refused or nothing was posted.
                    editText.setText(null);
                    hideSoftKeyboard();
                }
        );
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // First load; the list is still empty here.
        getCommentInfo(true);

        checkEditable();
    }

    /**
     * Locks the text field and the send button unless PublishLimit allows a comment now. At 100 or
     * more counted comments it shows the daily-cap hint and stays locked. Otherwise it counts down
     * to one minute after the last comment. Example: last comment at T and now T+15000 ms give a
     * delta of 45000, so the first tick shows 45 before the waiting text. onFinish restores the
     * hint, focus and button.
     */
    private void checkEditable() {
        PublishLimit limit = PublishLimit.getInstance();
        if (limit.commentEnable()) {
            return;
        }
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        btnSend.setEnabled(false);

        if (limit.getCommentCount() >= 100) {
            editText.setHint("今日评论次数已达上限");
        } else {
            // one comment per minute
            long endTime = limit.getLastCommentTime() + 60000L;
            long delta = endTime - System.currentTimeMillis();
            timer = new CountDownTimer(delta, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 44999 ms left shows as 44.
                    editText.setHint((int) (millisUntilFinished / 1000) + "秒后可评论");
                }

                @Override
                public void onFinish() {
                    editText.setHint("留下你的评论");
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    btnSend.setEnabled(true);
                    timer = null;
                }
            }.start();
        }
    }

    @Override
    public void onBackPressed() {
        // A back press while typing only drops focus and hides the keyboard; a press with no focus
        // leaves the screen.
        if (editText.hasFocus()) {
            editText.clearFocus();
            editText.setHint("留下你的评论");
            hideSoftKeyboard();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Cancels a running countdown so its callbacks stop touching the views once the screen
        // closes.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.finish();
    }

    /**
     * 隐藏软输入键盘
     */
    private void hideSoftKeyboard() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE));
        // getSystemService can return null; then there is no keyboard to hide.
        if (manager == null) {
            return;
        }
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void showSoftInputFromWindow() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Loads one page of undeleted comments on this package, with the author and the author's image
     * included, sorted by likes and then newest first. With isClear true it starts at row 0 and
     * replaces the list; with false it skips the rows already held and appends. Example: with 40
     * shown, load-more asks for rows 40 to 59. If 13 come back, hasMore becomes false and no
     * further page is offered.
     */
    private void getCommentInfo(boolean isClear) {

        LCQuery<LCObject> mycomment = new LCQuery<>("PackagesComments");
        mycomment.whereEqualTo("delete", false);
        mycomment.whereEqualTo("package", packageData.getPackage());
        mycomment.include("user");
        mycomment.limit(limit);
        mycomment.skip(isClear ? 0 : commentInfoList.size());
        mycomment.include("user.userImg");
        mycomment.orderByDescending("likesNum");
        mycomment.addDescendingOrder("createdAt");
        mycomment.findInBackground()
                .subscribe(new LCObserver<List<LCObject>>() {
                    @Override
                    public void onNext(List<LCObject> avObjects) {

                        swipe.setRefreshing(false);
                        if (isClear) {
                            // The list is cleared only when the rows arrive, so the old comments
                            // stay visible while the query runs.
                            commentInfoList.clear();
                        }
                        for (int i = 0; i < avObjects.size(); i++) {
                            commentInfoList.add(new CommentInfo(avObjects.get(i), CommentInfo.PACKAGE_COMMENT));
                        }
                        adapt.notifyDataSetChanged();
                        hasMore = avObjects.size() == limit;
                        // The first argument reports an empty list; the second says whether to
                        // offer another page.
                        recyclerView.loadMoreFinish(commentInfoList.size() == 0, hasMore);
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipe.setRefreshing(false);
                        // With rows on screen the error shows in the load-more footer; with none
                        // it falls back to a toast.
                        if (commentInfoList.size() > 0) {
                            recyclerView.loadMoreError(0, "数据查询出错");
                        } else {
                            com.perfectgames.mysdk.Util.showRedToast("数据查询出错");
                        }
                    }
                });
    }


    /**
     * The comment is counted and the input relocked before the save starts, so the wait begins
     * even if the save later fails.
     */
    private void saveComment(String content) {
        PublishLimit.getInstance().doComment();
        checkEditable();

        CommentInfo commentInfo = new CommentInfo(CommentInfo.PACKAGE_COMMENT);
        commentInfo.setPackage(packageData.getPackage());
        commentInfo.setUser(LCUser.getCurrentUser());
        commentInfo.setCommentContent(content);
        commentInfo.save(new LCObserver<LCObject>() {
            @Override
            public void onNext(LCObject object) {
                // The toast appends the reward text that AppConstant builds from State's result
                // for this package.
                com.perfectgames.mysdk.Util.showGreenToast("评论成功" + AppConstant.getCommentRewardStr(
                        State.getInstance().onUserComment(packageData.getObjectId())));

                // The new comment goes to the top, ahead of the likes-then-date order of the
                // query, until the next refresh.
                commentInfoList.add(0, new CommentInfo(object, CommentInfo.PACKAGE_COMMENT));
                adapt.notifyDataSetChanged();
                // Keeps load-more as the last page left it: a new comment says nothing of more pages.
                recyclerView.loadMoreFinish(false, hasMore);

                // Raises the package's comment count by one and saves it; the result is only
                // logged, so a failure leaves the screen unchanged.
                packageData.updateCommentsNum(1).save(new LCObserver<LCObject>() {
                    @Override
                    public void onNext(LCObject object) {
                        MyLog.log("评论数据同步成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.log("评论数据同步失败:" + e.getMessage());
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                com.perfectgames.mysdk.Util.showRedToast("评论失败");
            }
        });
    }


    @Override
    protected int getLayout() {
        // Layout resource for this screen.
        return R.layout.activity_comment;
    }
}

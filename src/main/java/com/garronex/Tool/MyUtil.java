/*
 * Static helpers for an Android voice-pack app, grouped around shared state in the State
 * singleton. Login runs as a chain: login makes sure the user has an info record, checkUserInfo
 * fetches the full user, then either marks the session logged in and reloads favorites, or resets
 * through setLoginFail. The gate dialogs (login, VIP, video unlock) return or call back only when
 * the action may go ahead, and onPackageClick combines the lock check with the video unlock. Query
 * builders return LeanCloud queries that callers extend or run. The view helpers handle follow
 * buttons, nine-grid images, rotation animation and tinting, and several of them share static
 * fields across calls.
 */
package com.garronex.Tool;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LCUser;
import cn.leancloud.json.JSONObject;

import com.bumptech.glide.Glide;
import com.donkingliang.imageselector.preview.GPreviewBuilder;
import com.melvalia.voicechange.R;
import com.jaeger.ninegridimageview.ItemImageClickListener;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.garronex.Data.LikesListener;
import com.garronex.Data.PackageData;
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.Data.UserInfoData;
import com.garronex.MyApplication;
import com.garronex.adapt.MySettingAdapt;
import com.garronex.entity.MomentImageInfo;
import com.garronex.home.LoginActivity;
import com.garronex.home.PacketActivity;
import com.garronex.leancloud.LCObserver;
import com.garronex.moreActivity.VIPActivity;
import com.garronex.pof.PofInfo;
import com.garronex.pof.PofItemInfo;
import com.garronex.pof.PofManager;
import com.garronex.vof.VofInfo;
import com.garronex.vof.VofManager;
import com.perfectgames.mysdk.Util;
import com.perfectgames.mysdk.VideoCallBack;
import com.perfectgames.ui.LoadingDialog;
import com.zlw.main.recorderlib.recorder.mp3.Mp3Utils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyUtil {
    /**
     * Returns true only when the package manager knows the name. A null or empty name, or a
     * NameNotFoundException, gives false. GET_UNINSTALLED_PACKAGES also matches apps that were
     * uninstalled but kept their data.
     */
    public static boolean checkApk(String apkPackage) {
        if (apkPackage == null || "".equals(apkPackage)) {
            return false;
        }
        try {
            MyApplication.getContext().getPackageManager().getApplicationInfo(apkPackage,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Wraps the user in a fresh UserData and stores it before anything else, so the later steps
     * all read State. When no info record exists yet, one is built from the user and saved first,
     * and checkUserInfo runs only after that save succeeds. A save error ends the login through
     * setLoginFail.
     */
    public static void login(LCUser avUser) {
        State.getInstance().currUserData = new UserData(avUser);
        if (State.getInstance().currUserData.getUserInfo() == null) {
            State.getInstance().currUserData.setUserInfo(new UserInfoData().setUser(avUser).getUserInfo()).save(new LCObserver<LCObject>() {
                @Override
                public void onNext(LCObject object) {
                    checkUserInfo(avUser);
                }

                @Override
                public void onError(Throwable e) {
                    setLoginFail();
                }
            });
        } else {
            checkUserInfo(avUser);
        }
    }

    /**
     * Returns true only when RECORD_AUDIO is already granted. Otherwise it starts the system
     * request and returns false. The user's answer arrives later in the activity's permission
     * callback, under the given requestCode.
     */
    public static boolean checkRecordPermission(Activity activity, int requestCode) {
        boolean hasRecordPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED;
        if (!hasRecordPermission) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Confirming dismisses the dialog and opens the app's permission settings through
     * Util.showPermissionSetting. The caller's reason is shown first, followed by the path to the
     * settings screen.
     */
    public static void showPermissionDialog(Context context, String text) {
        MyDialog dialog = new MyDialog(context);

        dialog.setTitleText("权限申请");
        dialog.setContentText(text + "，请到“设置”>“应用”>“权限”中配置权限。");

        dialog.setBackOnClickListener(dialog::dismiss);
        dialog.setDetermineOnClickListener(() -> {
            dialog.dismiss();
            Util.showPermissionSetting(context);
        });

        dialog.show();
    }

    private static void checkUserInfo(LCUser avUser) {
        // Refetches the user with its userImg and userInfo pointers. The UserData held in State is
        // then rebuilt from the fetched object, not from the stale one that was passed in.
        avUser.fetchInBackground("userImg,userInfo").subscribe(new LCObserver<LCObject>() {
            @Override
            public void onNext(LCObject lcObject) {
                if (lcObject != null) {
                    State.getInstance().currUserData = new UserData((LCUser) lcObject);
                    // Deleted or cancelled accounts take the failure path even though the fetch
                    // itself succeeded.
                    if (!State.getInstance().currUserData.isDel() && !State.getInstance().currUserData.isCancelled()) {
                        State.getInstance().isLogin = true;

                        // Each user gets a separate preferences file, named by their userId, so
                        // recorded operations do not mix between accounts.
                        State.getInstance().operatePreferences = MyApplication.getContext()
                                .getSharedPreferences("operate_" + avUser.get("userId"), Context.MODE_PRIVATE);
                        if (State.getInstance().operatePreferences.getAll().size() > 500) {  // 记录过多时清空
                            State.getInstance().operatePreferences.edit().clear().apply();
                        }

                        // The list is cleared first so that logging in again does not append
                        // duplicates. It is refilled asynchronously, oldest first, and the success
                        // toast below can appear before the favorites arrive.
                        State.getInstance().getFavoritesList().clear();
                        LCQuery<LCObject> favQuery = getFavQuery(avUser);
                        favQuery.addAscendingOrder("createdAt");
                        favQuery.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
                            @Override
                            public void onNext(List<LCObject> favList) {
                                for (int i = 0; i < favList.size(); i++) {
                                    State.getInstance().getFavoritesList().add(new PackageData(favList.get(i)));
                                }
                            }
                        });
                        Util.showGreenToast("登录成功");
                    } else {
                        setLoginFail();
                    }
                } else {
                    setLoginFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                setLoginFail();
            }
        });
    }

    /**
     * Clears the current user and raises isLoginFail, so other code can tell a failed login from
     * never having logged in.
     */
    private static void setLoginFail() {
        State.getInstance().isLogin = false;
        State.getInstance().currUserData = null;
        State.getInstance().isLoginFail = true;
        Util.showRedToast("登录失败");
    }

    /**
     * Cached status bar height in pixels. Zero means not yet resolved.
     */
    static int mStatusBarHeight;

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        if (mStatusBarHeight == 0) {
            // Looks up the platform dimension by name. If it is not found, the cache stays 0 and
            // the lookup repeats on the next call.
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                mStatusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
        return mStatusBarHeight;
    }

    /**
     * Asks only for the permissions that are still missing, using the fixed request code 100.
     * Below Android 6.0 permissions are granted at install time, so nothing is requested. If all
     * are granted, no request is made.
     */
    public static void requestAccess(Activity activity, String[] perms) {
        int REQUEST_PERMISSION = 100;
        List<String> permList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android 6.0
            for (String perm : perms) {
                if (ContextCompat.checkSelfPermission(activity, perm)
                        != PackageManager.PERMISSION_GRANTED) {
                    permList.add(perm);
                }
            }
            if (!permList.isEmpty()) {
                ActivityCompat.requestPermissions(activity, permList.toArray(new String[permList.size()]), REQUEST_PERMISSION);
            }
        }
    }

    /**
     * Follow state keyed by the other user's objectId. It is static, so every button set up
     * through initFollowBtn reads and writes the same map.
     */
    static HashMap<String, Boolean> followeeMap = new HashMap<>();

    /**
     * The file name must contain a dot: with none, lastIndexOf returns -1 and substring throws.
     * The display name is everything before the last dot, so for example "a.b.mp3" becomes "a.b".
     * The duration from Mp3Utils is cut to an int before it is stored.
     */
    public static void loadFile(File file) {
        String name = file.getName().substring(0, file.getName().lastIndexOf('.'));
        int duration = (int) Mp3Utils.getDuration(file.getPath());
        MyLog.log("name:" + name + "  path:" + file.getPath() + "  duration:" + Mp3Utils.getDuration(file.getPath()));
        VofManager.getInstance().saveVoiceFileInfo(new VofInfo(
                name, file.getPath(), 0, 1000L, duration + 1000, duration));
    }

    /**
     * Returns true at once when logged in, and the caller goes ahead. Otherwise it shows the
     * prompt and returns false, and the caller should stop. Confirming opens LoginActivity.
     */
    public static boolean showLoginDialog(Context context, String content) {
        if (State.getInstance().isLogin) {
            return true;
        }

        MyDialog dialog = new MyDialog(context);

        dialog.setTitleText("登录确认");
        dialog.setContentText(content + "需要登录哟!");
        dialog.setCancelText("取消");
        dialog.setDetermineText("登录");

        dialog.setBackOnClickListener(dialog::dismiss);
        dialog.setDetermineOnClickListener(() -> {
            context.startActivity(new Intent(context, LoginActivity.class));
            dialog.dismiss();
        });

        dialog.show();
        return false;
    }

    /**
     * Passes when the current user exists and is VIP. A null currUserData counts as not VIP, so
     * the prompt is shown and false is returned.
     */
    public static boolean showVIPDialog(Context context) {
        if (State.getInstance().currUserData != null && State.getInstance().currUserData.isVIP()) {
            return true;
        }

        MyDialog dialog = new MyDialog(context);

        dialog.setTitleText("VIP功能");
        dialog.setContentText("成为VIP可解锁此功能哟!");
        dialog.setCancelText("取消");
        dialog.setDetermineText("去看看");

        dialog.setBackOnClickListener(dialog::dismiss);
        dialog.setDetermineOnClickListener(() -> {
            context.startActivity(new Intent(context, VIPActivity.class));
            dialog.dismiss();
        });

        dialog.show();
        return false;
    }

    /**
     * Confirming turns the floating window on through MySettingAdapt.showFloat.
     */
    public static void showFloatDialog(Context context) {
        MyDialog dialog = new MyDialog(context);

        dialog.setTitleText("打开悬浮窗").setContentText("您当前没有开启悬浮窗，很多功能将会受影响，是否立即开启")
                .setCancelText("取消").setDetermineText("开启")
                .setBackOnClickListener(dialog::dismiss)
                .setDetermineOnClickListener(() -> {
                    dialog.dismiss();
                    MySettingAdapt.showFloat(context, true);
                })
                .show();
    }

    /**
     * The dialog stays open after any rejected name, so the user can correct it. It closes only
     * after a successful create.
     */
    public static void showAddFavDialog(Context context, RecyclerView.Adapter adapter) {
        MyDialog dialog = new MyDialog(context);
        dialog.setTitleText("新建收藏夹");
        dialog.setContentText(null);
        dialog.setHint("请输入名称(12字内)");
        dialog.setBackOnClickListener(dialog::dismiss);
        dialog.setDetermineOnClickListener(() -> {
            // The name is trimmed before every check and before saving. A name of only spaces is
            // rejected as empty, and the length limit counts the trimmed text.
            if (dialog.getEdit().trim().length() == 0) {
                Util.showYellowToast("名称不能为空");
                return;
            }

            if (dialog.getEdit().trim().length() > 12) {
                Util.showYellowToast("名称不能超过12个字");
                return;
            }

            List<PofItemInfo> packageInfoList = State.getInstance().getPackageInfoList();
            if (packageInfoList != null) {
                int size = packageInfoList.size();
                for (int i = 0; i < size; i++) {
                    // The match is exact and case-sensitive against the trimmed input.
                    if (packageInfoList.get(i).name.equals(dialog.getEdit().trim())) {
                        Util.showRedToast("收藏夹名称已存在");
                        return;
                    }
                }
                // Ten folders are allowed: with size 10 or more the new one is refused.
                if (size > 9) {
                    Util.showRedToast("收藏夹数量超过限制");
                } else {
                    LoadingDialog lDialog = new LoadingDialog(context);
                    lDialog.show();
                    lDialog.setText("正在创建");

                    ArrayList<LCObject> voicesList = new ArrayList<>();
                    // The new folder starts with an empty voice list. It is saved through
                    // PofManager first and then appended to the in-memory list, so the adapter
                    // sees it on the refresh below.
                    PofInfo pofInfo = new PofInfo(dialog.getEdit().trim(), voicesList, 1);
                    PofManager.getInstance().savePackageFile(pofInfo);
                    PofItemInfo pofItemInfo = PofItemInfo.getPofItemInfo(pofInfo);
                    State.getInstance().getPackageInfoList().add(pofItemInfo);

                    lDialog.dismiss();
                    Util.showGreenToast("收藏夹创建成功");
                    dialog.dismiss();
                    adapter.notifyDataSetChanged();
                }
            } else {
                // When State has no list, the duplicate and count checks are skipped and the
                // folder is created directly.
                LoadingDialog lDialog = new LoadingDialog(context);
                lDialog.show();
                lDialog.setText("正在创建");

                ArrayList<LCObject> voicesList = new ArrayList<>();
                PofInfo pofInfo = new PofInfo(dialog.getEdit().trim(), voicesList, 1);
                PofManager.getInstance().savePackageFile(pofInfo);
                PofItemInfo pofItemInfo = PofItemInfo.getPofItemInfo(pofInfo);
                State.getInstance().getPackageInfoList().add(pofItemInfo);

                lDialog.dismiss();
                Util.showGreenToast("收藏夹创建成功");
                dialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        });

        dialog.show();
    }

    /**
     * Builds on getAllPackageQuery, so it keeps the not-deleted and voice-type filters and adds
     * two more: a voices value must be set, and the status must be approved.
     */
    public static LCQuery<LCObject> getPackageQuery() {
        LCQuery<LCObject> packageQuery = getAllPackageQuery();
        packageQuery.whereNotEqualTo("voices", null);
        packageQuery.whereEqualTo("status", PackageData.APPROVE);
        return packageQuery;
    }

    public static LCQuery<LCObject> getAllComplaintQuery() {
        return getAllComplaintQuery(false);
    }

    /**
     * With status false, only unresolved complaints match. With true, the resolved filter is left
     * off, so both resolved and unresolved complaints are returned. Results are always limited to
     * one fixed apkName.
     */
    public static LCQuery<LCObject> getAllComplaintQuery(boolean status) {
        LCQuery<LCObject> complaintQuery = new LCQuery<>("Complaint");
        complaintQuery.whereEqualTo("apkName", "funny.voice");
        if (!status) {
            complaintQuery.whereEqualTo("resolved", status);
        }
        return complaintQuery;
    }

    /**
     * A package is locked only when all three hold: it is flagged lockable, State still lists its
     * id as locked, and the current user is not VIP.
     */
    public static boolean isPackageLock(PackageData packageData) {
        return packageData.getLock() && State.getInstance().isLocked(packageData.getObjectId()) &&
                !State.getInstance().isCurrentVIPUser();
    }

    /**
     * Confirming starts a rewarded video through the app SDK and closes the dialog at once. The
     * callBack is handed to the SDK, which decides when it runs.
     */
    public static void showVideoDialog(Activity activity, VideoCallBack callBack) {
        MyDialog dialog = new MyDialog(activity);

        dialog.setTitleText("解锁");
        dialog.setContentText("您好，观看一个精彩短视频解锁该语音包？");
        dialog.setCancelText("取消");
        dialog.setDetermineText("解锁");

        dialog.setBackOnClickListener(dialog::dismiss);
        dialog.setDetermineOnClickListener(() -> {
            MyApplication.mSdk.showRewardVideo(activity, "YOUR_REWARD_AD_ID_1", "YOUR_REWARD_AD_ID_2",
                    "YOUR_REWARD_AD_ID_3", "YOUR_REWARD_AD_ID_4", callBack);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * The lock icon is hidden on both paths. When locked, the icon is hidden only after the video
     * callback has unlocked the id in State.
     */
    public static void onPackageClick(Activity activity, PackageData packageData, ImageView ivLock) {
        if (isPackageLock(packageData)) {
            MyUtil.showVideoDialog(activity, () -> {
                MyApplication.mSdk.onEvent(activity, "unlock", packageData.getPackageName());
                State.getInstance().unLock(packageData.getObjectId());
                ivLock.setVisibility(View.GONE);
                Util.showGreenToast("语音包解锁成功");
            });
        } else {
            if (ivLock.getVisibility() == View.VISIBLE) {
                ivLock.setVisibility(View.GONE);
            }
            Intent intent = new Intent(activity, PacketActivity.class);
            intent.putExtra("id", packageData.getObjectId());
            // The package is put into State under the same objectId that is sent as the "id"
            // extra, so the opened screen can be matched to this object.
            State.getInstance().setPackageData(packageData.getObjectId(), packageData);
            activity.startActivity(intent);
        }
    }

    /**
     * Leaves out deleted moments. It pulls in the voice, the user, the images and the user's
     * avatar and info records in the same request, so showing a moment needs no further fetches.
     */
    public static LCQuery<LCObject> getMomentQuery() {
        LCQuery<LCObject> momentQuery = new LCQuery<>("Moments");
        momentQuery.whereEqualTo("delete", false);
        momentQuery.include("voice");
        momentQuery.include("user");
        momentQuery.include("imgFiles");
        momentQuery.include("user.userImg");
        momentQuery.include("user.userInfo");
        return momentQuery;
    }

    public static void playRotationAni(ImageView icAvatar) {
        // Pivots on the view's centre (0.5 of its own width and height). Each full turn takes 3
        // seconds at a constant speed, and it repeats until stopAnim clears it.
        Animation operatingAnim = new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        operatingAnim.setDuration(3000);
        operatingAnim.setRepeatCount(Animation.INFINITE);
        operatingAnim.setRepeatMode(Animation.RESTART);
        operatingAnim.setInterpolator(new LinearInterpolator());
        icAvatar.startAnimation(operatingAnim);
    }

    /**
     * Acts only when an animation is attached. Resetting the rotation returns the view to upright
     * after the clear.
     */
    public static void stopAnim(ImageView imageView) {
        if (imageView.getAnimation() != null) {
            imageView.clearAnimation();
            imageView.setRotation(0);
        }
    }

    /**
     * Counts below 10000 are shown as is. Larger ones are divided by 10000, rounded half-up to two
     * places and marked 万. For example, 12345 becomes 1.23万 and 15000 becomes 1.5万, because
     * doubleValue drops the trailing zero.
     */
    public static String getCountString(int count) {
        if (count < 10000) {
            return "" + count;
        } else {
            return new BigDecimal(count / 10000.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "万";
        }
    }

    /**
     * One adapter instance is shared by every grid passed to initNglImageView. Images load by URL,
     * with a fallback drawable if loading fails. Clicks are handled by the listener that
     * initNglImageView installs, not by this adapter's onItemImageClick.
     */
    static NineGridImageViewAdapter<MomentImageInfo> mAdapter = new NineGridImageViewAdapter<MomentImageInfo>() {
        @Override
        protected void onDisplayImage(Context context, ImageView imageView, MomentImageInfo info) {
            Glide.with(context).load(info.getUrl()).error(R.drawable.user_default).into(imageView);
        }

        @Override
        protected ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

        @Override
        protected void onItemImageClick(Context context, ImageView imageView, int index, List<MomentImageInfo> list) {

        }
    };

    /**
     * Base package query: Packages of the voice type that are not deleted, with cover, voices and
     * the author's avatar and info included. getPackageQuery narrows it further.
     */
    public static LCQuery<LCObject> getAllPackageQuery() {
        LCQuery<LCObject> allPackageQuery = new LCQuery<>("Packages");
        allPackageQuery.include("cover");
        allPackageQuery.include("voices");
        allPackageQuery.include("user");
        allPackageQuery.include("user.userImg");
        allPackageQuery.include("user.userInfo");
        allPackageQuery.whereEqualTo("delete", false);
        allPackageQuery.whereEqualTo("type", PackageData.TYPE_VOICES);
        return allPackageQuery;
    }

    /**
     * Favorites of the given user that are not deleted and are of the favorite type, with voices
     * included. checkUserInfo runs this to refill the favorites list.
     */
    public static LCQuery getFavQuery(LCUser avUser) {
        LCQuery<LCObject> favoritesQuery = new LCQuery<>("Favorites");
        favoritesQuery.include("voices");
        favoritesQuery.whereEqualTo("user", avUser);
        favoritesQuery.whereEqualTo("delete", false);
        favoritesQuery.whereEqualTo("type", PackageData.TYPE_FAVORITE);
        return favoritesQuery;
    }

    /**
     * The level text is prefixed with LV, so a level string "5" shows as LV5.
     */
    public static void initUserLevelInfo(UserData userData, ImageView ivLevelBg, TextView tvLevelText, TextView tvHonorText) {
        ivLevelBg.setImageResource(userData.getLevelBg());
        tvLevelText.setText(String.format("LV%s", userData.getLevelString()));
        tvHonorText.setText(userData.getHonor());
    }

    /**
     * Only the likes count text is set, taken from the listener's formatted string.
     */
    public static void initLikeBtn(Context context, LikesListener likeObj, TextView tvLikesNum, ImageView ivLike, LoadingDialog loading) {
        tvLikesNum.setText(likeObj.getLikesNumString());
    }

    /**
     * The follow-state lookup runs only while logged in. The click handler is attached either way,
     * and its login check handles a logged-out tap.
     */
    public static void initFollowBtn(Context context, Button btnAttention, LCUser avUser) {
        if (State.getInstance().isLogin) {
            String objectId = avUser.getObjectId();
            // A user's own profile hides the button and returns before any listener is attached.
            if (objectId.equals(LCUser.getCurrentUser().getObjectId())) {
                btnAttention.setVisibility(View.GONE);
                return;
            }

            // Starts as not followed, so a tap that comes before the query finishes takes the
            // follow path.
            followeeMap.put(objectId, false);
            LCQuery<LCObject> followerQuery = avUser.followerQuery();
            followerQuery.whereEqualTo("follower", LCUser.getCurrentUser());
            followerQuery.findInBackground().subscribe(new LCObserver<List<LCObject>>() {
                @Override
                public void onNext(List<LCObject> followerList) {
                    if (followerList.size() == 0) {
                        followeeMap.put(objectId, false);
                        btnAttention.setText("关注");
                        btnAttention.setBackgroundResource(R.drawable.btn_tab);
                    } else {
                        followeeMap.put(objectId, true);
                        btnAttention.setText("已关注");
                        btnAttention.setBackgroundResource(R.drawable.btn_press);
                    }
                }
            });
        }

        btnAttention.setOnClickListener(v -> {
            if (!showLoginDialog(context, "关注")) {
                return;
            }

            String objectId = avUser.getObjectId();
            // The map is filled only when the user was logged in during initFollowBtn, so a button
            // set up while logged out has no entry for this id and counts as not followed.
            if (Boolean.TRUE.equals(followeeMap.get(objectId))) {
                // After the unfollow succeeds, the map and button are reset. Then the two counts
                // are changed separately: the current user's followee count and the target's
                // follower count each go down by one. A failed count save is only logged, and the
                // unfollow itself stays in place.
                LCUser.getCurrentUser().unfollowInBackground(avUser.getObjectId()).subscribe(new LCObserver<JSONObject>() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        followeeMap.put(objectId, false);
                        btnAttention.setText("关注");
                        btnAttention.setBackgroundResource(R.drawable.btn_tab);

                        State.getInstance().currUserData.updateFolloweeNum(-1).saveUserInfo(new LCObserver<LCObject>() {
                            @Override
                            public void onNext(LCObject lcObject) {
                                MyLog.log("已关注者数据保存成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                MyLog.log("已关注者数据保存失败:" + e.getMessage());
                            }
                        });

                        new UserData(avUser).updateFollowerNum(-1).saveUserInfo(new LCObserver<LCObject>() {
                            @Override
                            public void onNext(LCObject lcObject) {
                                MyLog.log("被关注者粉丝数保存成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                MyLog.log("被关注者粉丝数保存失败:" + e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Util.showRedToast("取消关注失败");
                    }
                });
            } else {
                // This is the same as the unfollow path, but both counts go up by one. A failed
                // follow shows a toast and leaves the map and button as they were.
                LCUser.getCurrentUser().followInBackground(avUser.getObjectId()).subscribe(new LCObserver<JSONObject>() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        followeeMap.put(objectId, true);
                        btnAttention.setText("已关注");
                        btnAttention.setBackgroundResource(R.drawable.btn_press);

                        State.getInstance().currUserData.updateFolloweeNum(1).saveUserInfo(new LCObserver<LCObject>() {
                            @Override
                            public void onNext(LCObject lcObject) {
                                MyLog.log("已关注者数据保存成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                MyLog.log("已关注者数据保存失败:" + e.getMessage());
                            }
                        });

                        new UserData(avUser).updateFollowerNum(1).saveUserInfo(new LCObserver<LCObject>() {
                            @Override
                            public void onNext(LCObject lcObject) {
                                MyLog.log("被关注者粉丝数保存成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                MyLog.log("被关注者粉丝数保存失败:" + e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        Util.showRedToast("关注失败");
                    }
                });
            }
        });
    }

    /**
     * Binds the shared adapter and a click listener, then sets the data. The click path casts the
     * click context to Activity, so the grid must be hosted directly in an Activity.
     */
    public static void initNglImageView(final NineGridImageView<MomentImageInfo> nglContent, List<MomentImageInfo> mList) {
        nglContent.setAdapter(mAdapter);
        nglContent.setItemImageClickListener(new ItemImageClickListener<MomentImageInfo>() {
            @Override
            public void onItemImageClick(Context context, ImageView imageView, int index, List<MomentImageInfo> list) {
                // Each image's on-screen bounds are recorded on its list item before the preview
                // starts, so the preview receives where every thumbnail sits.
                computeBoundsBackward(nglContent, list);

                GPreviewBuilder.from((Activity) context)
                        .setData(list)
                        .setCurrentIndex(index)
                        .setType(GPreviewBuilder.IndicatorType.Dot)
                        .start();
            }
        });
        nglContent.setImagesData(mList);
    }

    /**
     * Walks the grid's children by index and writes each child's visible rectangle onto the list
     * item at the same index. The list must have at least as many items as the grid has children.
     * A null child leaves an empty Rect.
     */
    private static void computeBoundsBackward(NineGridImageView<MomentImageInfo> mNglContent, List<MomentImageInfo> mList) {
        for (int i = 0; i < mNglContent.getChildCount(); i++) {
            View itemView = mNglContent.getChildAt(i);
            Rect bounds = new Rect();
            if (itemView != null) {
                ImageView thumbView = (ImageView) itemView;
                thumbView.getGlobalVisibleRect(bounds);
            }
            mList.get(i).setBounds(bounds);
            mList.get(i).setUrl(mList.get(i).getUrl());
        }
    }

    /**
     * Resolves the color resource and sets it as a SRC color filter on the view's existing
     * background, which takes the place of the background's own colors. The view must already have
     * a background drawable.
     */
    public static void setBgTint(Context context, TextView textView, @ColorRes int colorId) {
        int textColor = context.getResources().getColor(colorId);
        textView.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC);
    }
}

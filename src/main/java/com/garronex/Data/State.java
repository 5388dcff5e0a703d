/*
 * Keeps app-wide client state in one lazily created instance: preference-backed settings, login
 * status and the current user, in-memory PackageData and UserData lookups by objectId, a bitmap
 * LRU cache, and the list of local package files. init must run first, because it creates the
 * preference handles, the editor and the cache that most methods use. Login runs in stages: the
 * stored session token is revalidated on a new thread, a missing userInfo object is created and
 * saved, then the user is fetched with its related objects before isLogin is set. Reward methods
 * change currUserData only in memory.
 */
package com.garronex.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.ArrayMap;
import android.util.LruCache;

import cn.leancloud.LCObject;
import cn.leancloud.LCUser;

import com.garronex.MyApplication;
import com.garronex.Tool.MyUtil;
import com.garronex.leancloud.LCObserver;
import com.garronex.pof.PofInfo;
import com.garronex.pof.PofItemInfo;
import com.garronex.pof.PofManager;

import java.util.ArrayList;
import java.util.List;

public class State {
    public SharedPreferences configPreferences;
    SharedPreferences.Editor configEditor;
    public SharedPreferences operatePreferences;
    public String key;
    public UserData currUserData;
    public boolean isLogin = false, isLoginFail = false;
    public int limitOrSkip = 20;
    /**
     * Replaced in init by the stored value, or by 1000 when that value is out of range.
     */
    private int delay = 2000;

    public List<String> tags = new ArrayList<>();
    public boolean hasSend = false;
    private List<PackageData> favoritesList = new ArrayList<>();
    /**
     * Refilled in place by updatePackageInfo, so the list object returned by getPackageInfoList
     * stays the same across refreshes.
     */
    private List<PofItemInfo> pofItemInfoList = new ArrayList<>();

    private static State instance;
    public boolean hasVoice = false;
    public boolean isNoticeShow = false;
    public boolean voiceOpen = false;

    SharedPreferences lockedPreferences;

    /**
     * In-memory lookups keyed by objectId, filled only through setPackageData and setUserData and
     * lost when the process ends.
     */
    private ArrayMap<String, PackageData> mPackageDataMap = new ArrayMap<>();
    private ArrayMap<String, UserData> mUserDataMap = new ArrayMap<>();

    private LruCache<String, Bitmap> mCache;

    private String SETTING_FILE = "voice_settings";
    private String OPEN_SETTING_TIME = "open_setting_time";

    public static State getInstance() {
        if (instance == null)
            instance = new State();
        return instance;
    }

    /**
     * Must run before any setting is read or written, since configPreferences, configEditor and
     * mCache are null until here; it also loads the package file list.
     */
    public void init() {
        configPreferences = MyApplication.getContext().getSharedPreferences(SETTING_FILE, Context.MODE_PRIVATE);
        lockedPreferences = MyApplication.getContext().getSharedPreferences("video_lock", Context.MODE_PRIVATE);

        configEditor = configPreferences.edit();
        delay = configPreferences.getInt("delay", 1000);
        // A stored value outside 0..10000 falls back to 1000; for example, a stored 15000 becomes
        // 1000.
        if (delay < 0 || delay > 10000) {
            delay = 1000;
        }
        // 获取我们允许缓存的最大值，常用的是系统运行最大内存
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // 获取我们允许缓存的最大值
        int maxSize = maxMemory / 8;
        // 创建对象
        mCache = new LruCache<String, Bitmap>(maxSize) {
            // 必须重写此方法，来测量Bitmap的大小
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Measured in kilobytes to match the unit of maxSize.
                return value.getByteCount() / 1024;
            }
        };
        updatePackageInfo();
    }


    public boolean isFloatOpen() {
        return configPreferences.getBoolean("open_float", false);
    }

    public boolean isFirstIn() {
        return configPreferences.getBoolean("first_in", true);
    }

    public void setFirstIn() {
        configEditor.putBoolean("first_in", false).apply();
    }

    public void switchFloat(boolean enable) {
        configEditor.putBoolean("open_float", enable).apply();
    }

    public PackageData getPackageData(String id) {
        return mPackageDataMap.get(id);
    }

    public void setPackageData(String id, PackageData packageData) {
        mPackageDataMap.put(id, packageData);
    }

    public UserData getUserData(String id) {
        return mUserDataMap.get(id);
    }

    public void setUserData(String id, UserData userData) {
        mUserDataMap.put(id, userData);
    }

    public int getOpenSettingTime() {
        return configPreferences.getInt(OPEN_SETTING_TIME, 0);
    }

    public void setOpenSettingTime(int count) {
        configEditor.putInt(OPEN_SETTING_TIME, count).apply();
    }

    public boolean isContainKey(String objectId) {
        // operatePreferences is public and is never assigned in this class; until it is set, no
        // key counts as present and saveKey does nothing.
        if (operatePreferences == null) {
            return false;
        }
        return operatePreferences.contains(objectId);
    }

    public void saveKey(String objectId, boolean contain) {
        if (operatePreferences != null) {
            operatePreferences.edit().putBoolean(objectId, contain).apply();
        }
    }

    public boolean getKey(String objectId) {
        if (operatePreferences != null) {
            return operatePreferences.getBoolean(objectId, false);
        }
        return false;
    }

    public void unLock(String objectId) {
        if (lockedPreferences != null) {
            lockedPreferences.edit().putBoolean(objectId, false).apply();
        }
    }

    public boolean isLocked(String objectId) {
        if (lockedPreferences != null)
            return lockedPreferences.getBoolean(objectId, true) && MyApplication.mSdk.isAdOpen();
        return false;
    }

    public void startLogin() {
        final LCUser currentUser = LCUser.getCurrentUser();
        if (currentUser != null) {
            // Revalidates the stored session token off the main thread and passes the refreshed
            // user to MyUtil.login; does nothing when nobody is signed in.
            new Thread(() -> LCUser.becomeWithSessionTokenInBackground(currentUser.getSessionToken()).subscribe(new LCObserver<LCUser>() {
                @Override
                public void onNext(LCUser user) {
                    MyUtil.login(user);
                }
            })).start();
        }
    }

    public void updateCurrentUser() {
        LCUser currentUser = LCUser.getCurrentUser();
        if (currentUser != null) {
            new Thread(() -> LCUser.becomeWithSessionTokenInBackground(currentUser.getSessionToken()).subscribe(new LCObserver<LCUser>() {
                @Override
                public void onNext(LCUser lcUser) {
                    updateCurrentUser(lcUser);
                }
            })).start();
        }
    }

    /**
     * When the user has no userInfo object yet, one is created through UserInfoData and saved, and
     * checkUserInfo runs only after that save succeeds; a failed save stops the chain silently.
     */
    final void updateCurrentUser(final LCUser avUser) {
        State.getInstance().currUserData = new UserData(avUser);
        if (State.getInstance().currUserData.getUserInfo() == null)
            State.getInstance().currUserData.setUserInfo(new UserInfoData().setUser(avUser).getUserInfo()).save(new LCObserver<LCObject>() {
                @Override
                public void onNext(LCObject object) {
                    checkUserInfo(avUser);
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        else {
            checkUserInfo(avUser);
        }
    }

    private void checkUserInfo(LCUser avUser) {
        // Fetches userImg and userInfo with the user so UserData can read them; isLogin becomes
        // true only when the user is neither deleted nor cancelled, is never cleared here, and
        // errors are ignored.
        avUser.fetchInBackground("userImg,userInfo").subscribe(new LCObserver<LCObject>() {
            @Override
            public void onNext(LCObject lcObject) {
                if (lcObject != null) {
                    State.getInstance().currUserData = new UserData((LCUser) lcObject);
                    if (!State.getInstance().currUserData.isDel()) {
                        if (!State.getInstance().currUserData.isCancelled())
                            State.getInstance().isLogin = true;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public boolean isCurrentVIPUser() {
        return currUserData == null ? false : currUserData.isVIP();
    }

    public boolean getPrivacy() {
        return configPreferences.getBoolean("show_privacy", false);
    }

    public void setPrivacy() {
        // commit writes synchronously, unlike the apply calls in the other setters.
        configEditor.putBoolean("show_privacy", true).commit();
    }

    public List<PackageData> getFavoritesList() {
        return favoritesList;
    }


    public List<PofItemInfo> getPackageInfoList() {
        return pofItemInfoList;
    }

    /**
     * Returns null, not an empty list, when there are no package files. The result is also put
     * in pofItemInfoList in place, since adapters hold that list object.
     */
    public List<PofItemInfo> updatePackageInfo() {
        List<PofInfo> packageFileList = PofManager.getInstance().getPackageFileList();
        int count = packageFileList == null ? 0 : packageFileList.size();
        // Cleared before the count check, so when there are no package files the shared list is
        // left empty.
        pofItemInfoList.clear();
        if (count == 0) {
            return null;
        }
        List<PofItemInfo> result = PofItemInfo.generatePofItemInfos(packageFileList);
        pofItemInfoList.addAll(result);
        return result;
    }

    public boolean onUserPraise(String objectId) {
        boolean isAdd = false;
        // Needs currUserData to be set. A null or empty id, or one already recorded in
        // operatePreferences, returns false with no reward. Unlike onUserComment, this method does
        // not record objectId.
        if (!(objectId == null || objectId.equals("") || isContainKey(objectId))) {
            isAdd = true;
            this.currUserData.setCoin(State.getInstance().currUserData.getCoin() + 5);
            this.currUserData.setUserExp(State.getInstance().currUserData.getUserExp() + 5);
        }
        return isAdd;
    }

    public boolean onUserComment(String objectId) {
        boolean isAdd = false;
        if (!(objectId == null || objectId.equals("") || isContainKey(objectId))) {
            isAdd = true;
            // Recording the id first makes a later comment on the same id return false. Each
            // reward adds 5 coins and 5 experience to currUserData in memory only.
            this.saveKey(objectId, true);
            this.currUserData.setCoin(State.getInstance().currUserData.getCoin() + 5);
            this.currUserData.setUserExp(State.getInstance().currUserData.getUserExp() + 5);
        }
        return isAdd;
    }

    public int getDelay() {
        return delay;
    }

    public void saveDelay(int delay) {
        // Out-of-range values become 3000, not the 1000 used by init; for example, saveDelay(-1)
        // stores 3000.
        if (delay < 0 || delay > 10000){
            delay = 3000;
        }
        this.delay = delay;
        configEditor.putInt("delay", delay).apply();
    }

    public boolean isTeenMode() {
        return false;
    }

    public void sendMsg(String[] info, String userObjectId, int msgType, String carType) {

    }

    public void addBitmapCache(String key, Bitmap val) {
        // Null bitmaps are skipped because LruCache rejects null values; mCache exists only after
        // init.
        if (val != null)
            mCache.put(key, val);
    }

    public Bitmap getBitmapCache(String key) {
        return mCache.get(key);
    }
}

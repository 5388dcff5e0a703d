/*
 * Sets up the process once at start. It stores itself as the static context, then initialises
 * key-value storage, the recorder's temporary file, LeanCloud, the shared State, WeChat and the
 * moment image loader. Only then does it start login and the float-window service. The ad methods
 * simply forward to the shared SDK instance.
 */
package com.garronex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import cn.leancloud.cache.InMemorySetting;
import cn.leancloud.core.AppConfiguration;
import cn.leancloud.core.LeanCloud;

import com.donkingliang.imageselector.loader.ZoomMediaLoader;
import com.garronex.Data.State;
import com.garronex.Floating.FloatingService;
import com.garronex.Tool.MomentImageLoader;
import com.garronex.home.AppConstant;
import com.garronex.infra.storage.KVStorage;
import com.garronex.infra.storage.KVStorageConfig;
import com.melvalia.voicechange.R;
import com.melvalia.voicechange.wxapi.WX;
import com.perfectgames.mysdk.SDK;
import com.zlw.main.recorderlib.RecordManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MyApplication extends Application {
    private static MyApplication instance;
    public static SDK mSdk = SDK.getInstance();

    public static MyApplication get() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /** A setting: the system property {@code name} when set, else the string resource {@code resId}. */
    public static String setting(String name, int resId) {
        String value = System.getProperty(name);
        // When the "leancloud.server" system property is set it wins; otherwise
        // R.string.leancloud_server is used.
        return value != null ? value : instance.getString(resId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because get(), getContext() and setting() read it, and setting() runs
        // inside initLeanCloud.
        instance = this;
        KVStorage.init(this, new KVStorageConfig.Builder().build());
        RecordManager.getInstance().setRecordFile(getFilesDir().getPath() + "/GarronexVoiceTmp.mp3");
        // LeanCloud is configured before State.init and startLogin run.
        initLeanCloud();
        State.getInstance().init();
        WX.init(this);
        ZoomMediaLoader.getInstance().init(new MomentImageLoader());
        State.getInstance().startLogin();
        startService(new Intent(this, FloatingService.class));
    }

    private void initLeanCloud() {
        String dir = getFilesDir().getAbsolutePath() + "/leancloud/";
        // Each cache kind gets its own subfolder under files/leancloud/.
        AppConfiguration.configCacheSettings(dir + "important/", dir + "data/", dir + "file/", dir + "query/",
                dir + "command/", dir + "stats/", new InMemorySetting());
        // Observers of LeanCloud calls are scheduled on the Android main thread.
        AppConfiguration.config(true, AndroidSchedulers::mainThread);
        LeanCloud.initialize(AppConstant.LC_APP_ID, AppConstant.LC_APP_KEY,
                setting("leancloud.server", R.string.leancloud_server));
    }

    public void loadBanner(Activity activity, RelativeLayout container) {
        mSdk.loadBanner(activity, container);
    }

    public void showInter(Activity activity) {
        mSdk.showInter(activity);
    }

    public void loadFeed(Context context, RelativeLayout container) {
        mSdk.loadFeed(context, container);
    }
}

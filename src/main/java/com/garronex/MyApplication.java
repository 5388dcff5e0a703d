package com.garronex;

import android.app.Application;
import android.content.Context;

import com.garronex.infra.storage.KVStorage;
import com.garronex.infra.storage.KVStorageConfig;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication get() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        KVStorage.init(this, new KVStorageConfig.Builder().build());
    }
}

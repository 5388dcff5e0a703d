/*
 * Routes each key-value operation to a Paper book named by the schema. SCHEMA_SDCARD goes to
 * Paper's sdcard book, which needs init to have stored a config with a non-empty storagePath; any
 * other schema uses Paper.book. Overloads without a schema use SCHEMA_DEFAULT. Exceptions thrown
 * by Paper during put and get are caught, logged through the config's interceptor, and turned into
 * false or the caller's default value. The private helpers are synchronized on this instance, so
 * reads, writes and removals run one at a time.
 */
package com.garronex.infra.storage;

import android.content.Context;
import android.text.TextUtils;

import com.garronex.infra.paperdb.Paper;

class KVStorageImpl implements IKVStorage {

    private final static String TAG = "KVStorage";
    /**
     * Null until init succeeds. It serves as the initialized flag and also gates sdcard access and
     * logging.
     */
    private KVStorageConfig mConfig;

    @Override
    public synchronized void init(Context context, KVStorageConfig config) {
        // Only the first successful init takes effect. Later calls, even with a different config,
        // are logged and ignored.
        if (mConfig != null) {
            logd(TAG, "key-value storage is initialized already!");
            return;
        }

        if (config == null) {
            throw new IllegalArgumentException("key-value storage init failed! config is empty.");
        }

        mConfig = config;
        // Paper receives the storage root here, and the sdcard books used below depend on that
        // path.
        Paper.init(context, config.storagePath);

        logd(TAG, "key-value storage init succeed! config=" + config);
    }

    @Override
    public <T> boolean put(String key, T value) {
        return putDynamic(KVStorage.SCHEMA_DEFAULT, key, value);
    }

    @Override
    public <T> boolean put(String schema, String key, T value) {
        // schema must be non-null because equals is called on it. Only the exact SCHEMA_SDCARD
        // name goes to sdcard storage.
        if (schema.equals(KVStorage.SCHEMA_SDCARD)) {
            return putSdcard(schema, key, value);
        } else {
            return putDynamic(schema, key, value);
        }
    }

    @Override
    public <T> T get(String key, T defaultValue) {
        return getDynamic(KVStorage.SCHEMA_DEFAULT, key, defaultValue);
    }

    @Override
    public <T> T get(String schema, String key, T defaultValue) {
        if (schema.equals(KVStorage.SCHEMA_SDCARD)) {
            return getSdcard(schema, key, defaultValue);
        } else {
            return getDynamic(schema, key, defaultValue);
        }
    }

    @Override
    public boolean remove(String key) {
        return removeDynamic(KVStorage.SCHEMA_DEFAULT, key);
    }

    @Override
    public boolean remove(String schema, String key) {
        if (schema.equals(KVStorage.SCHEMA_SDCARD)) {
            return removeSdcard(schema, key);
        } else {
            return removeDynamic(schema, key);
        }
    }

    @Override
    public void destroy() {
        destroy(KVStorage.SCHEMA_DEFAULT);

    }

    /**
     * Not synchronized. SCHEMA_SDCARD destroys the sdcard book, which exists only with a configured
     * storagePath.
     */
    @Override
    public void destroy(String schema) {
        if (!schema.equals(KVStorage.SCHEMA_SDCARD)) {
            Paper.book(schema).destroy();
        } else if (mConfig != null && !TextUtils.isEmpty(mConfig.storagePath)) {
            Paper.getSdcardBook(schema).destroy();
        }
    }

    private synchronized <T> boolean putDynamic(String schema, String key, T value) {
        try {
            // A null result from write counts as failure, and so does any exception; both give
            // false.
            if (Paper.book(schema).write(key, value) != null) {
                return true;
            }
        } catch (Exception e) {
            loge(TAG, "key-value storage write failed! " + "schema=" + schema + ", key=" + key + ", value=" + value, e);
            e.printStackTrace();
        }
        return false;
    }

    private synchronized <T> T getDynamic(String schema, String key, T defaultValue) {
        try {
            // Returns defaultValue when Paper cannot read the value, so callers cannot tell a
            // failed read from a read that yields the default.
            return Paper.book(schema).read(key, defaultValue);
        } catch (Exception e) {
            loge(TAG, "key-value storage read failed! schema=" + schema + ", key=" + key + ", defaultValue=" + defaultValue, e);
            e.printStackTrace();
            return defaultValue;
        }
    }

    private synchronized boolean removeDynamic(String schema, String key) {
        // Returns true unconditionally, and any exception from delete reaches the caller.
        Paper.book(schema).delete(key);
        return true;
    }

    private synchronized <T> boolean putSdcard(String schema, String key, T value) {
        // Before init, or with an empty storagePath, the write is skipped and false returned. For
        // example, a config built without storagePath makes every sdcard put return false.
        if (mConfig != null && !TextUtils.isEmpty(mConfig.storagePath)) {
            try {
                if (Paper.getSdcardBook(schema).write(key, value) != null) {
                    return true;
                }
            } catch (Exception e) {
                loge(TAG, "key-value storage put sdcard failed! " + "schema=" + schema + ", key=" + key + ", value=" + value, e);
                e.printStackTrace();
            }
            return false;
        } else {
            logd(TAG, "key-value storage write sdcard failed! key=" + key + ", mConfig=" + mConfig);
            return false;
        }
    }

    private synchronized <T> T getSdcard(String schema, String key, T defaultValue) {
        if (mConfig == null || TextUtils.isEmpty(mConfig.storagePath)) {
            logd(TAG, "key-value storage read sdcard failed! key=" + key + ", mConfig=" + mConfig);
            return defaultValue;
        }

        try {
            return Paper.getSdcardBook(schema).read(key, defaultValue);
        } catch (Exception e) {
            loge(TAG, "key-value storage put sdcard failed! " + "schema=" + schema + ", key=" + key + ", defaultValue=" + defaultValue, e);
            e.printStackTrace();
            return defaultValue;
        }
    }

    private synchronized boolean removeSdcard(String schema, String key) {
        if (mConfig == null || TextUtils.isEmpty(mConfig.storagePath)) {
            logd(TAG, "key-value storage remove sdcard failed! key=" + key + ", mConfig=" + mConfig);
            // Reports true even though nothing was deleted, which matches the unconditional true
            // of removeDynamic.
            return true;
        }
        Paper.getSdcardBook(schema).delete(key);
        return true;
    }

    /**
     * Messages are dropped before init or when no interceptor was configured.
     */
    private void logd(String tag, final String msg) {
        if (mConfig != null && mConfig.logInterceptor != null) {
            mConfig.logInterceptor.logd(tag, msg);
        }
    }

    private void loge(String tag, final String msg, Throwable tr) {
        if (mConfig != null && mConfig.logInterceptor != null) {
            mConfig.logInterceptor.loge(tag, msg, tr);
        }
    }
}

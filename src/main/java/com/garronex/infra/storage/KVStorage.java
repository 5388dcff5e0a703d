/*
 * Static facade over one process-wide KVStorageImpl, and every call is forwarded to it unchanged.
 * init must be called with a config before the parts that depend on it will work: sdcard storage
 * and logging. In the implementation, calls without a schema use SCHEMA_DEFAULT, and SCHEMA_SDCARD
 * is routed to separate sdcard storage.
 */
package com.garronex.infra.storage;

import android.content.Context;

/**
 * key-value存储
 */
public final class KVStorage {

    /**
     * 适用于大多数文件
     */
    public static final String SCHEMA_DEFAULT = "global";
    /**
     * 适用于存储到sd卡
     */
    public static final String SCHEMA_SDCARD = "sdbook";

    /**
     * Created when the class loads. The implementation ignores every init call after the first one
     * that succeeds.
     */
    private static final IKVStorage mStorageImpl = new KVStorageImpl();

    public static void init(Context context, KVStorageConfig config) {
        mStorageImpl.init(context, config);
    }

    /**
     * 存储键值对
     */
    // TODO: 支持复杂泛型
    public static <T> boolean put(String key, T value) {
        return mStorageImpl.put(key, value);
    }

    public static <T> boolean put(String schema, String key, T value) {
        return mStorageImpl.put(schema, key, value);
    }

    /**
     * 获取键值对
     */
    public static <T> T get(String key, T defaultValue) {
        return mStorageImpl.get(key, defaultValue);
    }

    public static <T> T get(String schema, String key, T defaultValue) {
        return mStorageImpl.get(schema, key, defaultValue);
    }

    /**
     * 删除键值对的引用
     */
    public static boolean remove(String key) {
        return mStorageImpl.remove(key);
    }

    public static boolean remove(String schema, String key) {
        return mStorageImpl.remove(schema, key);
    }

    public static void destroy() {
        mStorageImpl.destroy();
    }

    public static void destroy(String schema) {
        mStorageImpl.destroy(schema);
    }

}

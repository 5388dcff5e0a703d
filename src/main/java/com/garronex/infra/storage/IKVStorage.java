/*
 * Contract for key-value storage that writes, reads and removes values by key, either inside a
 * named schema or through overloads that take no schema.
 */
package com.garronex.infra.storage;

import android.content.Context;

/**
 * key-value存储
 */
public interface IKVStorage {

    void init(Context context, KVStorageConfig config);

    /**
     * 存储键值对
     */
    // TODO: 支持复杂泛型
    <T> boolean put(String schema, String key, T value);

    <T> boolean put(String key, T value);

    /**
     * 获取键值对
     */
    <T> T get(String schema, String key, T defaultValue);

    <T> T get(String key, T defaultValue);

    /**
     * 删除键值对的引用
     */
    boolean remove(String schema, String key);

    boolean remove(String key);

    /**
     * Drops a whole schema rather than a single key.
     */
    void destroy(String schema);
    
    void destroy();
}

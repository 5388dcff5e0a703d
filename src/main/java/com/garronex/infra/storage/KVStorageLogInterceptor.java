/*
 * Receives the debug and error messages that KVStorageImpl emits.
 */
package com.garronex.infra.storage;

public interface KVStorageLogInterceptor {

    void logd(String tag, String msg);

    void loge(String tag, String msg, Throwable th);

}

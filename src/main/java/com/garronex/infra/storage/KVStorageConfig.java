/*
 * Holds the storage root path and an optional log interceptor for KVStorage.init. The constructor
 * is package-private, so code outside this package gets instances from Builder.build, and
 * KVStorageImpl reads the fields directly.
 */
package com.garronex.infra.storage;

/**
 * KVStorage配置
 */
public class KVStorageConfig {

    /**
     * 文件存储根路径
     */
    String storagePath;

    /**
     * log打印接口
     */
    KVStorageLogInterceptor logInterceptor;

    KVStorageConfig() {

    }

    public static class Builder {

        private String storagePath;
        private KVStorageLogInterceptor logInterceptor;

        public Builder storagePath(String storagePath) {
            this.storagePath = storagePath;
            return this;
        }

        public Builder logInterceptor(KVStorageLogInterceptor logInterceptor) {
            this.logInterceptor = logInterceptor;
            return this;
        }

        /**
         * Copies the builder's current values, and unset fields stay null. A null or empty
         * storagePath turns sdcard storage off.
         */
        public KVStorageConfig build() {

            KVStorageConfig config = new KVStorageConfig();
            config.storagePath = this.storagePath;
            config.logInterceptor = this.logInterceptor;

            return config;
        }

    }
}

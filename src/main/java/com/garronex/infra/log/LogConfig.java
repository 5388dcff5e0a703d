package com.garronex.infra.log;

import com.elvishew.xlog.LogLevel;

public class LogConfig {

    /**
     * Every setter stores its argument unchecked; null or empty values pass straight through to
     * LogImpl, which handles an empty path or name by itself.
     */
    public static class Builder {

        private String commonTag = "Roav";

        private int level = LogLevel.DEBUG;

        private StoragePolicy storagePolicy = Log.DEFAULT_LOG_POLICY;

        /**
         * 4 * 1024 * 1024 = 4194304 bytes; the long suffix keeps the product in long arithmetic.
         */
        private long storageSize = 4l * 1024l * 1024l;

        private String storagePath = "/sdcard/log";

        private String storageName = "RoavLog.txt";

        /**
         * the global tag for debug. default value: "Roav"
         */
        public Builder commonTag(String commonTag) {
            this.commonTag = commonTag;
            return this;
        }

        /**
         * the log level, default is 3 (debug).
         */
        public Builder level(int level) {
            this.level = level;
            return this;
        }

        /**
         * the log file name policy. default is Log.DEFAULT_LOG_POLICY
         */
        public Builder storagePolicy(StoragePolicy storagePolicy) {
            this.storagePolicy = storagePolicy;
            return this;
        }

        /**
         * each log file size, default size is 4M.
         */
        public Builder storageSize(long storageSize) {
            this.storageSize = storageSize;
            return this;
        }

        /**
         * the log file path in sdcard. default path is "/sdcard/log".
         */
        public Builder storagePath(String storagePath) {
            this.storagePath = storagePath;
            return this;
        }

        /**
         * the log file name. default name is "RoavLog.txt". it is useful only with 'StoragePolicy.ChangelessFile'
         */
        public Builder storageName(String storageName) {
            this.storageName = storageName;
            return this;
        }

        /**
         * Copies the current values into a new LogConfig, so later builder calls do not change
         * configs already built.
         */
        public LogConfig build() {
            LogConfig config = new LogConfig();
            config.commonTag = this.commonTag;
            config.level = this.level;
            config.storagePolicy = this.storagePolicy;
            config.storageSize = this.storageSize;
            config.storagePath = this.storagePath;
            config.storageName = this.storageName;
            return config;
        }
    }

    /**
     * Chooses which xlog file name generator LogImpl installs on the file printer.
     */
    public enum StoragePolicy {
        ChangelessFile, DateFile, LevelFile,

    }

    /**
     * Public mutable fields; LogImpl reads them once during init, so changing them afterwards has
     * no effect on logging already set up.
     */
    public int level;
    public String commonTag;
    public LogConfig.StoragePolicy storagePolicy;
    public long storageSize;
    public String storagePath;
    public String storageName;

    /**
     * Package-private, so outside code gets instances only through Builder.build().
     */
    LogConfig() {

    }

    @Override
    public String toString() {
        return "LogConfig{" + "level=" + level + ", commonTag='" + commonTag + '\'' + ", storagePolicy="
                + storagePolicy + ", storageSize=" + storageSize + ", storagePath='" + storagePath + '\''
                + ", storageName='" + storageName + '\'' + '}';
    }

}

/*
 * Routes static log calls to one LogImpl kept for the process. Each level exposes only the plain
 * tag-and-message form, and init passes its LogConfig straight through.
 */
package com.garronex.infra.log;

/**
 * Static log facade; until init is called every line goes to android.util.Log.
 */
public class Log {

    public static final LogConfig.StoragePolicy DEFAULT_LOG_POLICY = LogConfig.StoragePolicy.ChangelessFile;

    /**
     * Created when the class loads, so the level methods work even before init.
     */
    private static final ILog sLog = new LogImpl();

    public static void init(LogConfig config) {
        sLog.init(config);
    }

    public static void v(String tag, String msg) {
        sLog.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        sLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        sLog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        sLog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        sLog.e(tag, msg);
    }
}

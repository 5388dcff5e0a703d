/*
 * Defines the logger that the Log facade delegates to. init takes a LogConfig, and each of five
 * levels from verbose to error has three forms: plain message, message with throwable, or format
 * string with arguments.
 */
package com.garronex.infra.log;

/**
 * Logging contract: one init, then v/d/i/w/e each with a plain message, a throwable or a format.
 */
public interface ILog {

    void init(LogConfig config);

    void v(String tag, String msg);

    void v(String tag, String msg, Throwable t);

    /**
     * This varargs form takes a format and its arguments rather than a finished message.
     */
    void v(String tag, String format, Object... args);

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable t);

    void d(String tag, String format, Object... args);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable t);

    void i(String tag, String format, Object... args);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable t);

    void w(String tag, String format, Object... args);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable t);

    void e(String tag, String format, Object... args);
}

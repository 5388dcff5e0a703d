/*
 * Routes the app's logging either straight to the Android log or, once init has run, through XLog
 * with a console printer and, when storage allows, a file printer. init builds the XLog setup from
 * a LogConfig and sets the volatile isInited flag, which every v/d/i/w/e overload reads to choose
 * its path. Before init the tag goes to android.util.Log as the log tag; after init it is prefixed
 * to the message text, and XLog tags output with the config's commonTag.
 */
package com.garronex.infra.log;

import android.text.TextUtils;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.elvishew.xlog.printer.file.naming.LevelFileNameGenerator;

class LogImpl implements ILog {

    /**
     * Written only inside the synchronized init and read without a lock by the logging methods;
     * volatile makes the change visible to other threads.
     */
    private volatile boolean isInited;

    /**
     * Returns null rather than throwing whenever file output cannot be set up, so init can fall
     * back to console-only logging; each failure is written to the Android log under the common
     * tag.
     */
    private FilePrinter makeFilePrinter(LogConfig config) {
        if (!LogFileUtil.hasExternalStorage() || TextUtils.isEmpty(config.storagePath)) {
            android.util.Log.e(config.commonTag, "make log file printer failed!, externalStorage="
                    + LogFileUtil.hasExternalStorage() + ", storagePath=" + config.storagePath);
            return null;
        }
        if (!LogFileUtil.createDir(config.storagePath)) {
            android.util.Log.e(config.commonTag, "make log file printer failed! unable to create dir:" + config.storagePath);
            return null;
        }

        FilePrinter.Builder builder = new FilePrinter.Builder(config.storagePath);
        // Chooses how file names are made: DateFile and LevelFile use XLog's date- and level-based
        // generators, and ChangelessFile writes to the one configured storageName.
        switch (config.storagePolicy) {
            case DateFile:
                builder.fileNameGenerator(new DateFileNameGenerator());
                break;
            case LevelFile:
                builder.fileNameGenerator(new LevelFileNameGenerator());
                break;
            case ChangelessFile:
                // An empty storageName only logs an error and sets no generator, so the builder
                // keeps XLog's own default naming.
                if (TextUtils.isEmpty(config.storageName)) {
                    android.util.Log.e(config.commonTag, "no file name is set, storageName=" + config.storageName);
                } else {
                    builder.fileNameGenerator(new ChangelessFileNameGenerator(config.storageName));
                }
                break;
        }
        // Files are rolled over by size; any size below 1, such as 0 or -5, becomes 4 * 1024 *
        // 1024 = 4194304 bytes, the same as the LogConfig default.
        builder.logFlattener(new ClassicFlattener()).backupStrategy(
                new FileSizeBackupStrategy(config.storageSize < 1L ? 4l * 1024l * 1024l : config.storageSize));
        return builder.build();
    }

    /**
     * Only the first call takes effect: later calls return at once even with a different config,
     * and synchronized keeps two threads from both setting up XLog.
     */
    @Override
    public synchronized void init(LogConfig config) {
        if (this.isInited) {
            return;
        }
        this.isInited = true;
        LogConfiguration logConfiguration = new LogConfiguration.Builder().logLevel(config.level).tag(
                config.commonTag).build();
        AndroidPrinter consolePrinter = new AndroidPrinter();
        FilePrinter filePrinter = makeFilePrinter(config);
        android.util.Log.i(config.commonTag, "init log config=" + config + ", filePrinter=" + filePrinter);
        // With no file printer, XLog gets the console printer alone.
        if (filePrinter == null) {
            XLog.init(logConfiguration, consolePrinter);
        } else {
            XLog.init(logConfiguration, consolePrinter, filePrinter);
        }
    }

    @Override
    public void v(String tag, String msg) {
        // Every overload follows this pattern: before init the text goes to android.util.Log under
        // its own tag; after init XLog receives "tag message", so tag "Net" and msg "ok" become
        // "Net ok".
        if (!this.isInited) {
            android.util.Log.v(tag, msg);
        } else {
            XLog.v(tag + " " + msg);
        }
    }

    @Override
    public void v(String tag, String msg, Throwable t) {
        if (!this.isInited) {
            android.util.Log.v(tag, msg, t);
        } else {
            XLog.v(tag + " " + msg, t);
        }

    }

    @Override
    public void v(String tag, String format, Object... args) {
        if (!this.isInited) {
            android.util.Log.v(tag, String.format(format, args));
        } else {
            // The tag is joined to the format pattern, and XLog applies args to the combined
            // string, whereas before init String.format expands the pattern straight away.
            XLog.v(tag + " " + format, args);
        }
    }

    @Override
    public void d(String tag, String message) {
        if (!this.isInited) {
            android.util.Log.d(tag, message);
        } else {
            XLog.d(tag + " " + message);
        }

    }

    @Override
    public void d(String tag, String msg, Throwable t) {
        if (!this.isInited) {
            android.util.Log.d(tag, msg, t);
        } else {
            XLog.d(tag + " " + msg, t);
        }

    }

    @Override
    public void d(String tag, String format, Object... args) {
        if (!this.isInited) {
            android.util.Log.d(tag, String.format(format, args));
        } else {
            XLog.d(tag + " " + format, args);
        }

    }

    @Override
    public void i(String tag, String message) {
        if (!this.isInited) {
            android.util.Log.i(tag, message);
        } else {
            XLog.i(tag + " " + message);
        }
    }

    @Override
    public void i(String tag, String msg, Throwable t) {
        if (!this.isInited) {
            android.util.Log.i(tag, msg, t);
        } else {
            XLog.i(tag + " " + msg, t);
        }

    }

    @Override
    public void i(String tag, String format, Object... args) {
        if (!this.isInited) {
            android.util.Log.i(tag, String.format(format, args));
        } else {
            XLog.i(tag + " " + format, args);
        }

    }

    @Override
    public void w(String tag, String message) {
        if (!this.isInited) {
            android.util.Log.w(tag, message);
        } else {
            XLog.w(tag + " " + message);
        }
    }

    @Override
    public void w(String tag, String msg, Throwable t) {
        if (!this.isInited) {
            android.util.Log.w(tag, msg, t);
        } else {
            XLog.w(tag + " " + msg, t);
        }

    }

    @Override
    public void w(String tag, String format, Object... args) {
        if (!this.isInited) {
            android.util.Log.w(tag, String.format(format, args));
        } else {
            XLog.w(tag + " " + format, args);
        }
    }

    @Override
    public void e(String tag, String message) {
        if (!this.isInited) {
            android.util.Log.e(tag, message);
        } else {
            XLog.e(tag + " " + message);
        }
    }

    @Override
    public void e(String tag, String msg, Throwable t) {
        if (!this.isInited) {
            android.util.Log.e(tag, msg, t);
        } else {
            XLog.e(tag + " " + msg, t);
        }

    }

    @Override
    public void e(String tag, String format, Object... args) {
        if (!this.isInited) {
            android.util.Log.e(tag, String.format(format, args));
        } else {
            XLog.e(tag + " " + format, args);
        }

    }
}

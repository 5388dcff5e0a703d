/*
 * Stores three preference entries per kind (day, count and last publish time) under keys built
 * from "dynamic" or "comment". Callers check dynamicEnable or commentEnable before publishing and
 * call doDynamic or doComment after publishing.
 */
package com.garronex.Tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.garronex.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Per-day limits on publishing, kept in preferences: 50 moments and 100 comments a day, each at
 * least one minute after the last one. The counts start again on a new day.
 */
public class PublishLimit {
    public static final int MAX_DYNAMIC = 50, MAX_COMMENT = 100;
    public static final long INTERVAL = 60000L;
    private static PublishLimit instance;
    private SharedPreferences preferences;

    public static PublishLimit getInstance() {
        if (instance == null)
            instance = new PublishLimit();
        return instance;
    }

    private PublishLimit() {
        preferences = MyApplication.getContext().getSharedPreferences("publish_limit", Context.MODE_PRIVATE);
    }

    private String today() {
        // Formats the date as yyyy-MM-dd in the device's time zone; a change in this string is
        // what starts a new day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    private int getCount(String key) {
        // A count saved on an earlier day reads as 0, so a stored 7 from that day does not count
        // today.
        return today().equals(preferences.getString(key + "_day", "")) ? preferences.getInt(key + "_count", 0) : 0;
    }

    private void doPublish(String key) {
        // Builds on getCount, so the first publish of a new day writes 1 and replaces the old day.
        int count = getCount(key) + 1;
        preferences.edit().putString(key + "_day", today()).putInt(key + "_count", count)
                .putLong(key + "_time", System.currentTimeMillis()).apply();
    }

    private boolean enable(String key, int max) {
        // Both checks must pass: with 49 of 50 used and the last publish 30 000 ms ago, this
        // returns false until 60 000 ms have passed. With no stored time, the default of 0 lets
        // the gap check pass.
        return getCount(key) < max && System.currentTimeMillis() - preferences.getLong(key + "_time", 0) >= INTERVAL;
    }

    public void doDynamic() {
        doPublish("dynamic");
    }

    public boolean dynamicEnable() {
        return enable("dynamic", MAX_DYNAMIC);
    }

    public int getDynamicCount() {
        return getCount("dynamic");
    }

    public long getLastDynamicTime() {
        return preferences.getLong("dynamic_time", 0);
    }

    public void doComment() {
        doPublish("comment");
    }

    public boolean commentEnable() {
        return enable("comment", MAX_COMMENT);
    }

    public int getCommentCount() {
        return getCount("comment");
    }

    public long getLastCommentTime() {
        return preferences.getLong("comment_time", 0);
    }
}

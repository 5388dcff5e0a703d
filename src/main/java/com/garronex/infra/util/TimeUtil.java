/*
 * Formats durations and timestamps for display and does calendar arithmetic through Calendar in
 * the device's default time zone. The relative texts compare against the current clock, so the
 * same date gives different results at different times of call.
 */
package com.garronex.infra.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Fixed-length units; DAY ignores daylight-saving shifts, and the rounding in getDayAgo
     * absorbs a 23- or 25-hour day.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 录音时长，格式 mm:ss
     */
    public static String millisToRecordingTime(long millis) {
        long seconds = millis / 1000;
        // Minutes are not capped at 59: 3,725,000 ms is 3725 s, shown as 62:05.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String timestamp2ChinaTime(long timestamp) {
        // Formats in the device's default time zone; Locale.CHINA only affects the symbols.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timestamp));
    }

    /**
     * 刚刚 / N分钟前 / N小时前 / N天前, older than 30 days as a date.
     */
    public static String getTimeFormatText(Date date) {
        if (date == null) {
            return "";
        }
        // A future date gives a negative diff and so falls into the first branch.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division floors: a diff of 119 s gives 1 minute.
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * Calendar days from the date to today (0 = today); a null date counts as never.
     */
    public static int getDayAgo(Date date) {
        if (date == null) {
            return Integer.MAX_VALUE;
        }
        // Both sides are cut to midnight, so any time on the same day gives 0, and a future date
        // gives a negative count.
        return (int) Math.round((startOfDay(new Date()) - startOfDay(date)) / (double) DAY);
    }

    public static Date getWeekAgo() {
        return add(new Date(), Calendar.DAY_OF_YEAR, -7);
    }

    public static Date getMonthAgo() {
        // Calendar clamps to the end of a shorter month, so the 31st goes back to that month's
        // last day.
        return add(new Date(), Calendar.MONTH, -1);
    }

    public static Date getNextMonth(Date date, int months) {
        // months may be negative; the same end-of-month clamping applies.
        return add(date, Calendar.MONTH, months);
    }

    public static Date getNextYear(Date date) {
        return add(date, Calendar.YEAR, 1);
    }

    private static Date add(Date date, int field, int amount) {
        // A fresh Calendar per call, so the helper shares no state between threads.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}

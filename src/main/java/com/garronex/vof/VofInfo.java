/*
 * Mutable data record for one voice entry, with a comparator that orders entries by startTime,
 * newest first. VofManager sorts its stored list with this comparator.
 */
package com.garronex.vof;

import java.util.Comparator;

public class VofInfo {
    public String name;
    public String path;
    public int mode;
    /**
     * startTime is the only field VofTimeDescComparator compares.
     */
    public long startTime;
    public long stopTime;
    public long duration;
    public int env;

    public VofInfo() {

    }

    /**
     * Sets every field except env, which stays 0 unless it is assigned afterwards.
     */
    public VofInfo(
            String name,
            String path,
            int mode,
            long startTime,
            long stopTime,
            long duration
    ) {
        this.name = name;
        this.path = path;
        this.mode = mode;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.duration = duration;
    }

    @Override
    public String toString() {
        // The duration field is printed under the label recordTime.
        return "VofInfo{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", mode=" + mode +
                ", startTime=" + startTime +
                ", stopTime=" + stopTime +
                ", recordTime=" + duration +
                '}';
    }

    public static class VofTimeDescComparator implements Comparator<VofInfo> {
        @Override
        public int compare(VofInfo v1, VofInfo v2) {
            // Sorts newest first: v2 is compared against v1, so a larger startTime comes earlier.
            return Long.compare(v2.startTime, v1.startTime);
        }
    }
}

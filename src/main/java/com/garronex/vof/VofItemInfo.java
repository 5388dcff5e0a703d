/*
 * Extends the voice record with per-row playback fields (isPlay, progress, playingMillis) and
 * implements MultiItemEntity so a BaseRecyclerViewAdapterHelper adapter can show it. Static
 * helpers turn plain records into these items.
 */
package com.garronex.vof;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class VofItemInfo extends VofInfo implements MultiItemEntity {
    public boolean isPlay;
    public int progress;
    public long playingMillis;

    public VofItemInfo() {

    }

    public VofItemInfo(
            String name,
            String path,
            int mode,
            long startTime,
            long stopTime,
            long duration
    ) {
        super(name, path, mode, startTime, stopTime, duration);
    }

    /**
     * Builds copies in reverse order, so stored entries [A, B, C] come back as [C, B, A]. A null
     * list gives an empty list, never null.
     */
    public static List<VofItemInfo> generateVofItemInfos(List<VofInfo> vofInfos) {
        List<VofItemInfo> vofItemInfos = new ArrayList<>();
        if (vofInfos != null) {
            for (int i = vofInfos.size() - 1; i >= 0; --i) {
                vofItemInfos.add(getVofItemInfo(vofInfos.get(i)));
            }
        }

        return vofItemInfos;
    }

    public static VofItemInfo getVofItemInfo(VofInfo vofInfo) {
        VofItemInfo vofItemInfo = new VofItemInfo(
                vofInfo.name,
                vofInfo.path,
                vofInfo.mode,
                vofInfo.startTime,
                vofInfo.stopTime,
                vofInfo.duration
        );
        // env is set separately because the six-argument constructor does not take it. The
        // playback fields start at false and 0.
        vofItemInfo.env = vofInfo.env;
        return vofItemInfo;
    }

    @Override
    public int getItemType() {
        // Every item reports item type 0, so the adapter sees a single item type.
        return 0;
    }

    @Override
    public String toString() {
        return "VofItemInfo{" +
                "isPlay=" + isPlay +
                ", progress=" + progress +
                ", playingMillis=" + playingMillis +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", mode=" + mode +
                ", startTime=" + startTime +
                ", stopTime=" + stopTime +
                ", duration=" + duration +
                '}';
    }
}

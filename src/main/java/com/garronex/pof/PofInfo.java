/*
 * Plain record of a voice package: its name, a change mode, and the LCObject list of files it
 * holds. toString reports only the name and the mode.
 */
package com.garronex.pof;

import cn.leancloud.LCObject;

import java.util.List;

public class PofInfo {

    public String name; // 声音文件名称

    public int mode; // 声音变声模式

    public List<LCObject> packageInfoList; // 声音包的文件列表

    public PofInfo() {
    }

    public PofInfo(String name, List<LCObject> packageInfoList, int mode) {
        this.name = name;
        this.packageInfoList = packageInfoList;
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "VofInfo{" +
                "name='" + name + '\'' +
                ", mode=" + mode +
                '}';
    }
}

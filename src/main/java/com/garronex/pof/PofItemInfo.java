/*
 * Subclass of PofInfo with factories that turn a list of PofInfo into PofItemInfo copies. Each
 * copy takes the same name and mode and the same packageInfoList reference, so the file list is
 * shared rather than duplicated.
 */
package com.garronex.pof;

import cn.leancloud.LCObject;

import java.util.ArrayList;
import java.util.List;

public class PofItemInfo extends PofInfo {
    public PofItemInfo() {
    }

    public PofItemInfo(String name, List<LCObject> packageInfoList, int mode) {
        super(name, packageInfoList, mode);
    }


    public static List<PofItemInfo> generatePofItemInfos(List<PofInfo> list) {
        List<PofItemInfo> ret = new ArrayList<PofItemInfo>();
        // A null input yields an empty list rather than null.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ret.add(getPofItemInfo(list.get(i)));
            }
        }
        return ret;
    }

    public static PofItemInfo getPofItemInfo(PofInfo pofInfo) {
        return new PofItemInfo(pofInfo.name, pofInfo.packageInfoList, pofInfo.mode);
    }

    @Override
    public String toString() {
        return "VofItemInfo{" +
                ", name='" + name + '\'' +
                ", mode=" + mode +
                '}';
    }
}

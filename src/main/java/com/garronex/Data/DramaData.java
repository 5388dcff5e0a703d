package com.garronex.Data;

import cn.leancloud.LCFile;
import cn.leancloud.LCObject;

import java.io.Serializable;
import java.util.List;

/**
 * Thin wrapper whose setters write straight into the LCObject and return this for chaining.
 */
public class DramaData implements Serializable {
    public LCObject drama;

    public DramaData(LCObject avObject) { drama = avObject; }

    public String getDramaName() {
        return drama.getString("dramaName");
    }

    public DramaData setDramaName(String dramaName) {
        drama.put("dramaName", dramaName);
        return this;
    }

    /**
     * Throws NullPointerException when no cover file is set.
     */
    public String getDramaImgUrl() {
        return drama.getLCFile("cover").getUrl();
    }

    public DramaData setDramaImg(LCFile avFile) {
        drama.put("cover", avFile);
        return this;
    }

    /**
     * Returns the stored "lines" list as kept on the object.
     */
    public List<String> getDramaSentences() {
        return drama.getList("lines");
    }

    public DramaData setDramaSentences(List<String> sentences) {
        drama.put("lines", sentences);
        return this;
    }
}

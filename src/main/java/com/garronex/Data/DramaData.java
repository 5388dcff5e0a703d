package com.garronex.Data;

import cn.leancloud.AVFile;
import cn.leancloud.AVObject;

import java.io.Serializable;
import java.util.List;

/**
 * Thin wrapper whose setters write straight into the AVObject and return this for chaining.
 */
public class DramaData implements Serializable {
    public AVObject drama;

    public DramaData(AVObject avObject) { drama = avObject; }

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
        return drama.getAVFile("cover").getUrl();
    }

    public DramaData setDramaImg(AVFile avFile) {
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

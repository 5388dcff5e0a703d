package com.garronex.Data;

import cn.leancloud.LCFile;

import java.io.Serializable;
import java.util.List;

/**
 * Plain bean of a drama script, filled by fastjson from a "Dramas" row's "info" object; setters
 * return this for chaining.
 */
public class DramaData implements Serializable {
    public String dramaName;
    public String cover;
    public List<String> lines;

    public DramaData() { }

    public String getDramaName() {
        return dramaName;
    }

    public DramaData setDramaName(String dramaName) {
        this.dramaName = dramaName;
        return this;
    }

    /**
     * The cover image url.
     */
    public String getDramaImgUrl() {
        return cover;
    }

    public DramaData setDramaImg(LCFile avFile) {
        cover = avFile.getUrl();
        return this;
    }

    /**
     * Returns the "lines" list as parsed.
     */
    public List<String> getDramaSentences() {
        return lines;
    }

    public DramaData setDramaSentences(List<String> sentences) {
        lines = sentences;
        return this;
    }
}

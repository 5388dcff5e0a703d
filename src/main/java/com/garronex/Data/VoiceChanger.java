/*
 * Serializable holder for one voice changer's name, tag and url, with plain getters and setters
 * and no checks.
 */
package com.garronex.Data;

import java.io.Serializable;

public class VoiceChanger implements Serializable {
    /**
     * All three fields start null until their setters are called.
     */
    private String changerName;
    private String changerTag;
    private String changerUrl;

    public String getChangerName() {
        return changerName;
    }

    public void setChangerName(String changerName) {
        this.changerName = changerName;
    }

    public String getChangerTag() {
        return changerTag;
    }

    public void setChangerTag(String changerTag) {
        this.changerTag = changerTag;
    }

    public String getChangerUrl() {
        return changerUrl;
    }

    public void setChangerUrl(String changerUrl) {
        this.changerUrl = changerUrl;
    }
}

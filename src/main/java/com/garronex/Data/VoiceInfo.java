/*
 * Wraps one LeanCloud "VoiceInfo" object describing a voice clip, with chainable setters for its
 * name, duration, URL and uploaded file, and a background save. The floating panel wraps objects
 * from a favorites folder in this class, plays getVoiceUrl and formats getVoiceTime as
 * milliseconds.
 */
package com.garronex.Data;

import cn.leancloud.LCFile;
import cn.leancloud.LCObject;

import com.garronex.leancloud.LCObserver;

import java.io.Serializable;

public class VoiceInfo implements Serializable {
    private LCObject voiceInfo;

    public VoiceInfo() {
        voiceInfo = new LCObject("VoiceInfo");
    }

    public VoiceInfo(LCObject voiceInfo) {
        this.voiceInfo = voiceInfo;
    }

    public LCObject getVoiceInfo() {
        return voiceInfo;
    }

    public String getObjectId() {
        return voiceInfo.getObjectId();
    }

    public String getVoiceName() {
        return voiceInfo.getString("voiceName");
    }

    public VoiceInfo setVoiceName(String title) {
        voiceInfo.put("voiceName", title);
        return this;
    }

    public int getVoiceTime() {
        return voiceInfo.getInt("time");
    }

    public VoiceInfo setVoiceTime(int time) {
        voiceInfo.put("time", time);
        return this;
    }

    public String getVoiceUrl(){
        return voiceInfo.getString("voiceUrl");
    }

    public VoiceInfo setVoiceUrl(String voiceUrl){
        voiceInfo.put("voiceUrl",voiceUrl);
        return this;
    }

    /**
     * The file goes under "voice", apart from "voiceUrl", so setting it does not change what
     * getVoiceUrl returns.
     */
    public VoiceInfo setVoiceFile(LCFile file){
        voiceInfo.put("voice",file);
        return this;
    }

    public void save(LCObserver<LCObject> observer){
        voiceInfo.saveInBackground().subscribe(observer);
    }
}

/*
 * Wraps one LeanCloud "Moments" object and exposes its fields (user, content, tag, voice, images,
 * comment and like counts) through getters and chained setters that all write into that same
 * object. Counter updates only stage increments, either on the moment or on the author's
 * "userInfo". Nothing reaches the server until save, saveUser or saveUserInfo subscribes an
 * observer to a background save. The object crosses Parcels as its JSON string and is rebuilt with
 * LCObject.parseLCObject.
 */
package com.garronex.Data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.leancloud.LCFile;
import cn.leancloud.LCObject;
import cn.leancloud.LCUser;

import com.garronex.Tool.MyUtil;
import com.garronex.entity.MomentImageInfo;
import com.garronex.infra.util.TimeUtil;
import com.garronex.leancloud.LCObserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Wraps one "Moments" object (a post with text, topic tag, optional voice and images) the way
 * PackageData wraps a package; chained setters return this.
 */
public class MomentData implements Parcelable, LikesListener {
    /**
     * The single backing object: every getter reads it and every setter or increment changes it in
     * place.
     */
    private LCObject moment;

    public MomentData() {
        // A new, unsaved object that has no objectId until its first save succeeds.
        moment = new LCObject("Moments");
    }

    public MomentData(LCObject moment) {
        this.moment = moment;
    }

    protected MomentData(Parcel in) {
        // Reads back the JSON string that writeToParcel wrote.
        this.moment = LCObject.parseLCObject(in.readString());
    }

    public LCObject getMoment() {
        return moment;
    }

    @Override
    public String getObjectId() {
        return moment.getObjectId();
    }

    public LCUser getUser() {
        return moment.getLCObject("user");
    }

    public MomentData setUser(LCUser user) {
        moment.put("user", user);
        return this;
    }

    public String getUserObjId() {
        // Returns an empty string, not null, when no user is set.
        return getUser() == null ? "" : getUser().getObjectId();
    }

    public Date getCreateTime() {
        return moment.getCreatedAt();
    }

    public String getContent() {
        return moment.getString("content");
    }

    public MomentData setContent(String content) {
        moment.put("content", content);
        return this;
    }

    public String getTag() {
        return moment.getString("tag");
    }

    public MomentData setTag(String tag) {
        moment.put("tag", tag);
        return this;
    }

    /**
     * The "VoiceInfo" object of the moment, null when it has no voice.
     */
    public LCObject getVoiceInfo() {
        return moment.getLCObject("voice");
    }

    public MomentData setVoiceInfo(LCObject voiceInfo) {
        moment.put("voice", voiceInfo);
        return this;
    }

    public int getVoiceTime() {
        // Reads "time" from the voice object, so it needs a moment that has one.
        return getVoiceInfo().getInt("time");
    }

    public String getVoiceTimeString() {
        // The stored time is treated as milliseconds by TimeUtil.
        return TimeUtil.millisToRecordingTime(getVoiceTime());
    }

    public MomentData setImgFiles(List<LCFile> imgFiles) {
        moment.put("imgFiles", imgFiles);
        return this;
    }

    /**
     * Image urls in stored order; with thumb each asks for a 300x300 JPEG as PackageData's cover
     * thumbnail does.
     */
    public List<String> getImgUrl(boolean thumb) {
        List<String> urls = new ArrayList<>();
        // Each entry is cast to LCFile below, so the list must hold files as setImgFiles stores
        // them.
        List<LCObject> files = moment.getList("imgFiles");
        if (files != null) {
            for (LCObject file : files) {
                String url = ((LCFile) file).getUrl();
                urls.add(thumb ? url + "?imageView/2/w/300/h/300/q/80/format/jpg" : url);
            }
        }
        return urls;
    }

    public List<MomentImageInfo> getMomentImageInfos() {
        List<MomentImageInfo> infos = new ArrayList<>();
        // Uses full-size urls, one info per image in stored order, with bounds left unset.
        for (String url : getImgUrl(false)) {
            infos.add(new MomentImageInfo(url));
        }
        return infos;
    }

    public int getCommentsNum() {
        return moment.getInt("commentsNum");
    }

    public MomentData updateCommentsNum(int delta) {
        // Only the sign of delta counts: 5 adds 1, while 0 or -3 subtracts 1. updateLikeNum and
        // updateUserLikeNum do the same.
        moment.increment("commentsNum", delta > 0 ? 1 : -1);
        return this;
    }

    @Override
    public int getLikesNum() {
        return moment.getInt("likesNum");
    }

    @Override
    public String getLikesNumString() {
        return MyUtil.getCountString(getLikesNum());
    }

    @Override
    public MomentData updateLikeNum(int delta) {
        moment.increment("likesNum", delta > 0 ? 1 : -1);
        return this;
    }

    @Override
    public MomentData updateUserLikeNum(int delta) {
        // Stages the increment on the author's "userInfo" object, so saveUserInfo writes it, not
        // save.
        getUser().getLCObject("userInfo").increment("likesNum", delta > 0 ? 1 : -1);
        return this;
    }

    @Override
    public void save(LCObserver<LCObject> lcObserver) {
        // Results and errors of the background save go to lcObserver.
        moment.saveInBackground().subscribe(lcObserver);
    }

    @Override
    public void saveUser(LCObserver<LCObject> lcObserver) {
        getUser().saveInBackground().subscribe(lcObserver);
    }

    @Override
    public void saveUserInfo(LCObserver<LCObject> lcObserver) {
        getUser().getLCObject("userInfo").saveInBackground().subscribe(lcObserver);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialises the whole object as JSON; CREATOR reverses this through the protected
        // constructor.
        dest.writeString(moment.toJSONString());
    }

    public static final Creator<MomentData> CREATOR = new Creator<MomentData>() {
        @Override
        public MomentData createFromParcel(Parcel in) {
            return new MomentData(in);
        }

        @Override
        public MomentData[] newArray(int size) {
            return new MomentData[size];
        }
    };
}

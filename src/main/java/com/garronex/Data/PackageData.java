/*
 * Wraps one cloud LCObject that is either a voice package ("Packages") or a favorites list
 * ("Favorites") and exposes its fields through typed getters and chainable setters. Setters and
 * counter updates only change the local object; nothing reaches the server until save, saveUser or
 * saveUserInfo is called. Counters such as likes and comments are changed through increment
 * operations, and a like can also adjust the owner's separate userInfo object, which is persisted
 * on its own. The object moves between Android components as a JSON string inside a Parcel.
 */
package com.garronex.Data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.leancloud.LCFile;
import cn.leancloud.LCObject;
import cn.leancloud.LCUser;

import com.garronex.Tool.MyUtil;
import com.garronex.leancloud.LCObserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PackageData implements Parcelable, LikesListener{
    private LCObject pkg;
    /**
     * isNull is true only for the no-argument constructor, which leaves pkg null, so no accessor
     * may be called on such an instance; callers check isNull first.
     */
    public boolean isNull = false;

    public PackageData(){
        isNull = true;
    }

    /**
     * Review status codes stored in "status"; the numbers do not follow review order, since REJECT
     * is 3 and APPROVE is 4.
     */
    public static final int REJECT = 3;
    public static final int EMPTY = 0;
    public static final int WAITING_FOR_REVIEW = 1;
    public static final int IN_REVIEW = 2;
    public static final int APPROVE = 4;

    /**
     * Compared against the stored "type" field by isVoicePackage and isFavorite.
     */
    public static final int TYPE_VOICES = 0, TYPE_FAVORITE = 1;

    /**
     * Only TYPE_VOICES maps to the "Packages" class; any other value, not just TYPE_FAVORITE,
     * creates a "Favorites" object. The "type" field is not set here, so setType must still be
     * called.
     */
    public PackageData(int type){
        if (type == TYPE_VOICES){
            pkg = new LCObject("Packages");
        } else {
            pkg = new LCObject("Favorites");
        }
    }

    /**
     * Rebuilds the object from the JSON written by writeToParcel, so both methods must keep the
     * same format.
     */
    protected PackageData(Parcel in) {
        this.pkg = LCObject.parseLCObject(in.readString());
    }

    public PackageData(LCObject packageApp){
        this.pkg = packageApp;
    }

    public LCObject getPackage(){
        return pkg;
    }

    @Override
    public String getObjectId(){
        return pkg.getObjectId();
    }

    public String getPackageName(){
        return pkg.getString("packageName");
    }

    public PackageData setPackageName(String name){
        pkg.put("packageName", name);
        return this;
    }

    public String getPackageImgUrl() {

        // An absent cover file gives an empty string rather than null, so callers can pass the
        // result straight to an image loader.
        return (pkg.getLCFile("cover") == null ? "" :
                        pkg.getLCFile("cover").getUrl());
    }

    public String getPackageThumbUrl(){
        // Same cover URL with image-processing query parameters appended, asking the file service
        // for a scaled JPEG thumbnail; still an empty string when there is no cover.
        return (pkg.getLCFile("cover") == null ?
                "" : pkg.getLCFile("cover").getUrl() + "?imageView/2/w/300/h/300/q/80/format/jpg");
    }

    public PackageData setPackageImg(LCFile cover){
        pkg.put("cover", cover);
        return this;
    }

    public boolean getLock(){
        // True only when "locked" is set and the viewer is not the owner: either nobody is logged
        // in, or the current user's id differs from the package user's. The owner always sees the
        // package unlocked, which requires "user" to be present whenever someone is logged in.
        return pkg.getBoolean("locked") &&
                (LCUser.getCurrentUser() == null ||  !getUser().getObjectId().equals(LCUser.getCurrentUser().getObjectId()));
    }

    public PackageData setLock(boolean lock){
        pkg.put("locked", lock);
        return this;
    }

    public boolean isFavorite(){
        return getType() == TYPE_FAVORITE;
    }
    public boolean isVoicePackage(){
        return getType() == TYPE_VOICES;
    }
    public PackageData setType(int type){
        pkg.put("type", type);
        return this;
    }

    public boolean getOriginal() {
        return pkg.getBoolean("isOriginal");
    }

    public PackageData setOriginal(boolean original) {
        pkg.put("isOriginal", original);
        return this;
    }

    public boolean isApproved() {
        return getStatus() == APPROVE;
    }

    public boolean isInReview(){
        return getStatus() == IN_REVIEW;
    }

    public int getStatus(){
        return pkg.getInt("status");
    }

    public PackageData setStatus(int status){
        pkg.put("status", status);
        return this;
    }

    public String getPackageIntroduce() {
        return pkg.getString("introduce");
    }

    public PackageData setPackageIntroduce(String introduce) {
        pkg.put("introduce", introduce);
        return this;
    }

    public int getType() {
        return pkg.getInt("type");
    }

    public boolean isDel() {
        return pkg.getBoolean("delete");
    }

    public PackageData setDel(boolean del) {
        pkg.put("delete", del);
        return this;
    }

    public int getCommentsNum() {
        return pkg.getInt("commentsNum");
    }

    public PackageData updateCommentsNum(int delta) {
        // Only the sign of delta counts: delta 5 adds 1, while delta 0 or -2 subtracts 1. The
        // change is queued as an increment and sent on the next save.
        pkg.increment("commentsNum", delta > 0 ? 1 : -1);
        return this;
    }

    public PackageData addComplainNum(){
        pkg.increment("complainTime", 1);
        return this;
    }

    public String getCommentsNumString() {
        return MyUtil.getCountString(getCommentsNum());
    }

    @Override
    public int getLikesNum(){
        return pkg.getInt("likesNum");
    }

    public String getListenString(){
        int defaultPlay = 97;
        // Derived figure, not a stored field: with 2 likes and 1 comment it is 2*1187 + 1*5696 +
        // 97 = 8167, then formatted by MyUtil.getCountString.
        int base = getLikesNum() * 1187 + getCommentsNum() * 5696 + defaultPlay;
        return MyUtil.getCountString(base);
    }

    @Override
    public String getLikesNumString() {
        // The likes string shown for a package is this derived listen count, not likesNum itself.
        return getListenString();
    }

    @Override
    public PackageData updateLikeNum(int delta) {
        pkg.increment("likesNum", delta > 0 ? 1 : -1);
        return this;
    }

    @Override
    public PackageData updateUserLikeNum(int delta) {
        // Changes the owner's userInfo object, not pkg, so only saveUserInfo persists it; save
        // alone leaves it unsent.
        getUser().getLCObject("userInfo").increment("likesNum", delta > 0 ? 1 : -1);
        return this;
    }

    public LCUser getUser() {
        return pkg.getLCObject("user");
    }

    public PackageData setUser(LCUser user) {
        pkg.put("user", user);
        return this;
    }

    public boolean getRecommend() {
        return pkg.getBoolean("recommend");
    }

    public PackageData setRecommend(boolean recommend) {
        pkg.put("recommend", recommend);
        return this;
    }

    public List<LCObject> getVoiceInfo() {
        return pkg.getList("voices");
    }
    public int getVoiceCount(){
        List<LCObject> vs = pkg.getList("voices");
        // A missing voices list counts as 0 instead of failing.
        return vs == null ? 0 : vs.size();
    }
    public PackageData addVoice(LCObject voice){
        pkg.add("voices", voice);
        return this;
    }
    public PackageData addAllVoice(List<LCObject> voices){
        pkg.addAll("voices", voices);
        return this;
    }
    public List<String> getVoiceInfoIds() {
        List<String> list = new ArrayList<>();
        List<LCObject> infos = getVoiceInfo();
        if (infos == null){
            return list;
        }
        for (int i = 0; i < infos.size(); ++i) {
            list.add(infos.get(i).getObjectId());
        }
        return list;
    }
    public PackageData setVoiceInfo(List<LCObject> voiceInfo) {
        pkg.put("voices", voiceInfo);
        return this;
    }
    public PackageData saveVoices(){
        // Puts the current list back as a whole value, so the next save writes the full voices
        // list.
        setVoiceInfo(getVoiceInfo());
        return this;
    }
    public PackageData setTags(List<String> tags) {
        pkg.put("tags", tags);
        return this;
    }

    public Date getCreateAt(){
        return pkg.getCreatedAt();
    }
    public Date getVoiceUpdateAt(){
        return pkg.getDate("voiceUpdateAt");
    }
    public PackageData setVoiceUpdateAt(Date voiceUpdateAt) {
        pkg.put("voiceUpdateAt", voiceUpdateAt);
        return this;
    }

    @Override
    public void save(LCObserver<LCObject> lcObserver){
        // Asynchronous; success or failure arrives through lcObserver.
        pkg.saveInBackground().subscribe(lcObserver);
    }
    @Override
    public void saveUser(LCObserver<LCObject> lcObserver){
        getUser().saveInBackground().subscribe(lcObserver);
    }
    @Override
    public void saveUserInfo(LCObserver<LCObject> lcObserver){
        getUser().getLCObject("userInfo").saveInBackground().subscribe(lcObserver);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialises the whole object as JSON; the Parcel constructor parses it back.
        dest.writeString(pkg.toJSONString());
    }

    public static final Creator<PackageData> CREATOR = new Creator<PackageData>() {
        @Override
        public PackageData createFromParcel(Parcel in) {
            return new PackageData(in);
        }

        @Override
        public PackageData[] newArray(int size) {
            return new PackageData[size];
        }
    };
}

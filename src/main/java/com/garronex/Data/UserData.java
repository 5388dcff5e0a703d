/*
 * Wraps a LeanCloud LCUser together with a UserInfoData built from the user's linked "userInfo"
 * object, and exposes typed getters and chainable setters over named fields. Profile fields such
 * as nickname, VIP state, avatar and city are read from the user object. Counters such as coin,
 * experience, check-in and follower numbers are read from the userInfo object. Setters change the
 * local objects only, and save and saveUserInfo push the two objects separately. Parceling writes
 * just the user's JSON and rebuilds the userInfo wrapper from its "userInfo" field.
 */
package com.garronex.Data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.leancloud.LCFile;
import cn.leancloud.LCObject;
import cn.leancloud.LCUser;

import com.garronex.home.AppConstant;
import com.garronex.infra.util.TimeUtil;
import com.garronex.leancloud.LCObserver;

import java.util.Date;

public class UserData implements Parcelable {
    /**
     * Of the getters, only getVIP checks this for null, so the others need a non-null user.
     */
    private LCUser user;
    /**
     * Null when the user is null. setUserInfo replaces it and also writes the new object onto the
     * user, so a parcel round trip, which rebuilds it from the user, sees the same object.
     */
    private UserInfoData userInfoData;

    /**
     * 28 fixed names that getCity picks from when the user has no stored city.
     */
    final String[] CITY_NAME = new String[]{"河北", "山西", "辽宁", "吉林", "黑龙江",
            "江苏",
            "浙江",
            "安徽",
            "福建",
            "江西",
            "山东",
            "河南",
            "湖北",
            "湖南",
            "广东",
            "海南",
            "四川",
            "贵州",
            "云南",
            "陕西",
            "甘肃",
            "青海",
            "广西",
            "新疆",
            "北京",
            "天津",
            "上海",
            "重庆"};
    /**
     * Mirrors writeToParcel's single writeString. The userInfo wrapper is not read from the parcel
     * but rebuilt from the parsed user's "userInfo" field.
     */
    protected UserData(Parcel in) {

        user = (LCUser) LCUser.parseLCObject(in.readString());
        userInfoData = new UserInfoData(getUserInfo());
    }

    public String getUUID(){
        return user.getString("uuid");
    }

    public UserData setUUID(String uuid){
        user.put("uuid",uuid);
        return this;
    }

    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(user.toJSONString());
    }

    public UserData(LCUser user) {
        this.user = user;
        if(user == null){
            userInfoData = null;
        }else {
            userInfoData = new UserInfoData(getUserInfo());
        }
    }

    public LCUser getUser() {
        return user;
    }

    public LCObject getUserInfo() {
        return user.getLCObject("userInfo");
    }

    public String getObjectId() {
        return user.getObjectId();
    }

    public int getCheckInDays() {
        return userInfoData.getUserInfo().getInt("checkInDays");
    }

    public UserData setCheckInDays(int checkInDays) {
        userInfoData.getUserInfo().put("checkInDays", checkInDays);
        return this;
    }

    public UserData setApkName(String apkName) {
        user.put("apkName", apkName);
        return this;
    }

    public boolean isDel() {
        return userInfoData.getUserInfo().getBoolean("delete");
    }

    public UserData setDel(boolean del) {
        userInfoData.getUserInfo().put("delete", del);
        return this;
    }

    public boolean isCancelled() {
        return user.getBoolean("cancelled");
    }

    public boolean isOfficial() {
        return user.getBoolean("isOfficial");
    }

    public UserData setCancelled(boolean cancelled) {
        user.put("cancelled", cancelled);
        return this;
    }

    public Date getLastCheckIn() {
        return userInfoData.getUserInfo().getDate("lastCheckIn");
    }

    public UserData setLastCheckIn(Date date) {
        userInfoData.getUserInfo().put("lastCheckIn", date);
        return this;
    }

    public String getUserImg() {
        LCFile file = getUserImgFile();
        // A missing avatar file yields an empty string instead of null.
        if (file == null) return "";
        return file.getUrl();
    }

    public String getUserImgThumb() {
        LCFile file = getUserImgFile();
        if (file == null) return "";
        // Asks the LeanCloud file for a thumbnail URL sized 100 by 100.
        return file.getThumbnailUrl(true, 100, 100);
    }

    public LCFile getUserImgFile() {
        return user.getLCFile("userImg");
    }

    public UserData setUserImg(LCFile userImg) {
        user.put("userImg", userImg);
        return this;
    }

    public String getNickName() {
        String nickName = user.getString("nickname");
        // A missing nickname is replaced by a fixed placeholder text, so this never returns null.
        if (nickName == null) {
            nickName = "没有设置";
        }
        return nickName;
    }

    public UserData setNickName(String nickName) {
        user.put("nickname", nickName);
        return this;
    }

    public Date getVIPDate() {
        return user.getDate("vipExpireDay");
    }

    public UserData setVIPDate(Date date) {
        user.put("vipExpireDay", date);
        return this;
    }

    public String getGender() {
        return user.getString("gender");
    }

    public int getGenderIcon() {
        return AppConstant.getGenderIcon(user.getString("gender"));
    }

    public UserData setGender(String gender) {
        user.put("gender", gender);
        return this;
    }

    public UserData setUserInfo(LCObject userInfo) {
        this.userInfoData = new UserInfoData(userInfo);
        user.put("userInfo",userInfo);
        return this;
    }

    public boolean isVIP() {
        return getVIP();
    }

    public boolean getVIP() {
        // The one getter that tolerates a null user, returning false for it.
        if (user == null) return false;
        return user.getBoolean("vip");
    }

    public UserData setVIP(boolean vip) {
        user.put("vip", vip);
        return this;
    }

    public int getCoin() {
        return userInfoData.getUserInfo().getInt("coin");
    }

    public UserData setCoin(int coin) {
        userInfoData.getUserInfo().put("coin", coin);
        return this;
    }

    public int getPackageNum() {
        return userInfoData.getUserInfo().getInt("packageNum");
    }

    public UserData setPackageNum(int packageNum) {
        userInfoData.getUserInfo().put("packageNum", packageNum);
        return this;
    }

    public String getIntroduce() {
        return user.getString("introduce");
    }

    public UserData setIntroduce(String introduce) {
        user.put("introduce", introduce);
        return this;
    }

    public int getLevel() {
        // Every 100 experience points add one level, starting from 1, so 250 experience gives 250
        // / 100 + 1 = 3.
        return userInfoData.getUserInfo().getInt("userExp") / 100 + 1;
    }

    public int getLevelBg() {
        // The background is chosen per 1000 experience, so 2500 experience passes 2 to
        // AppConstant.getUserLevelBg.
        return AppConstant.getUserLevelBg(userInfoData.getUserInfo().getInt("userExp") / 1000);
    }

    public String getLevelString() {
        int level = getLevel();
        // Pads single-digit levels to two characters: level 3 becomes "03", while level 12 stays
        // "12".
        if (level < 10) {
            return "0" + level;
        } else {
            return "" + level;
        }
    }

    public String getHonor() {
        return AppConstant.getAuthorTitle(getAuthorExp());
    }

    //用户经验
    public int getUserExp() {
        return userInfoData.getUserInfo().getInt("userExp");
    }

    public UserData setUserExp(int userExp) {
        userInfoData.getUserInfo().put("userExp", userExp);
        return this;
    }

    //作品经验
    public int getAuthorExp() {
        return userInfoData.getUserInfo().getInt("authorExp");
    }

    public UserData setAuthorExp(int authorExp) {
        userInfoData.getUserInfo().put("authorExp", authorExp);
        return this;
    }

    public Date getLastMoment() {
        return user.getDate("lastMoment");
    }

    public UserData setLastMoment(Date lastMoment) {
        user.put("lastMoment", lastMoment);
        return this;
    }

    public String getUserId() {
        // The stored numeric id is offset by 100000 for display, so a stored 42 becomes "100042".
        return "" + (100000 + user.getInt("userId"));
    }

    public String getCity(){
        String city = user.getString("city");
        // The index is the offset display id modulo the 28 names, so id 5 gives 100005 % 28 = 17.
        // It is computed even when a city is stored.
        int cityIndex = Integer.parseInt(getUserId())%CITY_NAME.length;
        if(city == null){
            city = CITY_NAME[cityIndex];
        }
        return city;
    }

    public UserData setCity(String city){
        // Null or empty input is ignored rather than clearing the stored city.
        if(!TextUtils.isEmpty(city)) {
            user.put("city", city);
        }
        return this;
    }

    public int getRealUserId() {
        return user.getInt("userId");
    }

    public int getFollowerNum() {
        return userInfoData.getUserInfo().getInt("followerNum");
    }

    public UserData updateFollowerNum(int num) {
        // Only the sign of num counts. A positive value adds 1, while zero or a negative value
        // subtracts 1, applied as a LeanCloud increment on the userInfo object.
        userInfoData.getUserInfo().increment("followerNum", num > 0 ? 1 : -1);
        return this;
    }

    public int getFolloweeNum() {
        return userInfoData.getUserInfo().getInt("followeeNum");
    }

    public UserData updateFolloweeNum(int num) {
        // Same sign-only rule as updateFollowerNum: a positive value adds 1, and zero or a
        // negative value subtracts 1.
        userInfoData.getUserInfo().increment("followeeNum", num > 0 ? 1 : -1);
        return this;
    }

    public int getLikesNum() {
        return userInfoData.getUserInfo().getInt("likesNum");
    }

    public boolean hasCheckIn() {
        // Counts as checked in when TimeUtil.getDayAgo reports the last check-in as less than one
        // day ago and the check-in counter is positive.
        return TimeUtil.getDayAgo(getLastCheckIn()) < 1 && getCheckInDays() > 0;
    }

    public void save(LCObserver<LCObject> observer) {
        user.saveInBackground().subscribe(observer);
    }

    public void saveUserInfo(LCObserver<LCObject> observer) {
        userInfoData.getUserInfo().saveInBackground().subscribe(observer);
    }
}

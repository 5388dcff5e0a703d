/*
 * Wraps one LeanCloud "UserInfo" object holding a user's counters, created empty, around an
 * existing object, or from a parcel. setUser and setApkName write identifying fields onto it, and
 * save uploads it in the background. Parceling round-trips the object as a JSON string.
 */
package com.garronex.Data;

import android.os.Parcel;
import android.os.Parcelable;

import cn.leancloud.LCObject;

import com.garronex.leancloud.LCObserver;

public class UserInfoData implements Parcelable {
    private LCObject userInfo;

    public UserInfoData() {
        // Starts a new object of class "UserInfo" that has not yet been saved.
        userInfo = new LCObject("UserInfo");
    }

    public UserInfoData(LCObject userInfo) {
        this.userInfo = userInfo;
    }

    protected UserInfoData(Parcel in) {
        userInfo = LCObject.parseLCObject(in.readString());
    }

    public static final Creator<UserInfoData> CREATOR = new Creator<UserInfoData>() {
        @Override
        public UserInfoData createFromParcel(Parcel in) {
            return new UserInfoData(in);
        }

        @Override
        public UserInfoData[] newArray(int size) {
            return new UserInfoData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userInfo.toJSONString());
    }

    public LCObject getUserInfo() {
        return userInfo;
    }

    public UserInfoData setUser(LCObject user) {
        // Copies only the integer "userId" from the given object instead of storing a reference to
        // it.
        userInfo.put("userId", user.getInt("userId"));
        return this;
    }

    public UserInfoData setApkName(String apkName) {
        userInfo.put("apkName", apkName);
        return this;
    }

    public void save(LCObserver<LCObject> observer) {
        userInfo.saveInBackground().subscribe(observer);
    }
}

package com.garronex.Data;

import cn.leancloud.AVObject;
import cn.leancloud.AVUser;

import com.garronex.leancloud.LCObserver;

import java.io.Serializable;
import java.util.Date;

/**
 * Wraps a LeanCloud AVObject; the type flag picks which class a new comment is stored in.
 */
public class CommentInfo implements Serializable {
    public static final int MOMENT_COMMENT = 1;
    public static final int PACKAGE_COMMENT = 2;

    AVObject avObject;
    int type;

    public CommentInfo(int type) {
        this.type = type;
        // Any type other than PACKAGE_COMMENT, including unknown values, falls back to the
        // MomentsComments class.
        if (type == PACKAGE_COMMENT) avObject = new AVObject("PackagesComments");
        else avObject = new AVObject("MomentsComments");
    }

    /**
     * The type is taken as given and is not checked against the object's class name.
     */
    public CommentInfo(AVObject object, int type) {
        this.type = type;
        this.avObject = object;
    }

    public AVObject getObject() {
        return avObject;
    }

    public boolean isMomentComment() {
        return type == MOMENT_COMMENT;
    }

    public boolean isPackageComment() {
        return type == PACKAGE_COMMENT;
    }

    public AVObject getParent() {
        return avObject.getAVObject("parent");
    }

    public CommentInfo setParent(AVObject object) {
        avObject.put("parent", object);
        return this;
    }

    public AVObject getPackage() {
        return avObject.getAVObject("package");
    }

    public CommentInfo setPackage(AVObject object) {
        avObject.put("package", object);
        return this;
    }

    public AVObject getMoment() {
        return avObject.getAVObject("moment");
    }

    public CommentInfo setMoment(AVObject object) {
        avObject.put("moment", object);
        return this;
    }

    public AVUser getUser() {
        return (AVUser) avObject.getAVObject("user");
    }

    public CommentInfo setUser(AVUser user) {
        avObject.put("user", user);
        return this;
    }

    public Date getCreatedAt() {
        return avObject.getCreatedAt();
    }

    public String getCommentContent() {
        return avObject.getString("content");
    }

    public CommentInfo setCommentContent(String content) {
        avObject.put("content", content);
        return this;
    }

    public int getLikesNum() {
        return avObject.getInt("likesNum");
    }

    public CommentInfo setLikesNum(int n) {
        avObject.put("likesNum", n);
        return this;
    }

    public boolean isDel() {
        return avObject.getBoolean("delete");
    }

    public CommentInfo setDel(boolean bool) {
        avObject.put("delete", bool);
        return this;
    }

    /**
     * Saves asynchronously; the result and any failure reach only the observer.
     */
    public void save(LCObserver<AVObject> observer) {
        avObject.saveInBackground().subscribe(observer);
    }
}

/*
 * Comment record kept as field reads and writes on a LeanCloud object, with the type flag held
 * alongside it. Setters put values under fixed keys and return this, so they can be chained before
 * save, which uploads in the background and reports to the given observer.
 */
package com.garronex.Data;

import cn.leancloud.LCObject;
import cn.leancloud.LCUser;

import com.garronex.leancloud.LCObserver;

import java.io.Serializable;
import java.util.Date;

/**
 * Wraps a LeanCloud LCObject; the type flag picks which class a new comment is stored in.
 */
public class CommentInfo implements Serializable {
    /**
     * Type codes. Any value other than PACKAGE_COMMENT makes the first constructor create a
     * MomentsComments object.
     */
    public static final int MOMENT_COMMENT = 1;
    public static final int PACKAGE_COMMENT = 2;

    LCObject avObject;
    int type;

    /**
     * Starts an unsaved object, and every field stays unset until a setter puts it.
     */
    public CommentInfo(int type) {
        this.type = type;
        if (type == PACKAGE_COMMENT) avObject = new LCObject("PackagesComments");
        else avObject = new LCObject("MomentsComments");
    }

    /**
     * Wraps an object that is already loaded, without checking that its class matches the given
     * type.
     */
    public CommentInfo(LCObject object, int type) {
        this.type = type;
        this.avObject = object;
    }

    public LCObject getObject() {
        return avObject;
    }

    public boolean isMomentComment() {
        return type == MOMENT_COMMENT;
    }

    public boolean isPackageComment() {
        return type == PACKAGE_COMMENT;
    }

    public LCObject getParent() {
        return avObject.getLCObject("parent");
    }

    public CommentInfo setParent(LCObject object) {
        avObject.put("parent", object);
        return this;
    }

    public LCObject getPackage() {
        return avObject.getLCObject("package");
    }

    public CommentInfo setPackage(LCObject object) {
        avObject.put("package", object);
        return this;
    }

    public LCObject getMoment() {
        return avObject.getLCObject("moment");
    }

    public CommentInfo setMoment(LCObject object) {
        avObject.put("moment", object);
        return this;
    }

    public LCUser getUser() {
        return avObject.getLCObject("user");
    }

    public CommentInfo setUser(LCUser user) {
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
     * The upload starts when the observer subscribes, and its result or error arrives on that
     * observer.
     */
    public void save(LCObserver<LCObject> observer) {
        avObject.saveInBackground().subscribe(observer);
    }
}

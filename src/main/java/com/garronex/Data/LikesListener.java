package com.garronex.Data;

import cn.leancloud.LCObject;

import com.garronex.leancloud.LCObserver;

/**
 * A liked object (voice package or moment): its like count and the saves that write it.
 */
public interface LikesListener {
    String getObjectId();

    int getLikesNum();

    String getLikesNumString();

    /**
     * The update methods change the count only locally and return this; the matching save call
     * writes it.
     */
    LikesListener updateLikeNum(int delta);

    LikesListener updateUserLikeNum(int delta);

    void save(LCObserver<LCObject> lcObserver);

    void saveUser(LCObserver<LCObject> lcObserver);

    void saveUserInfo(LCObserver<LCObject> lcObserver);
}

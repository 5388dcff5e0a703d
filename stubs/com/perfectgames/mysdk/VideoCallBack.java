// Stand-in for the app maker's ad SDK (com.perfectgames.mysdk): told when a reward video was watched.
package com.perfectgames.mysdk;

public interface VideoCallBack {
    void onVideoWatched();
}

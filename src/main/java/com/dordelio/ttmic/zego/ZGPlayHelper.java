/*
 * Routes stream playback through the one ZegoLiveRoom held by ZGBaseHelper: sharedInstance gives a
 * lazily created singleton, and each call passes its stream id, view or callback to the room and
 * returns the SDK's result.
 */
package com.dordelio.ttmic.zego;

import android.view.View;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;

/**
 * Plays streams on ZGBaseHelper's ZegoLiveRoom.
 */
public class ZGPlayHelper {
    private static ZGPlayHelper instance;

    public static synchronized ZGPlayHelper sharedInstance() {
        if (instance == null) {
            instance = new ZGPlayHelper();
        }
        return instance;
    }

    /**
     * Fetched on each call, not stored, so playback and publishing act on the same room.
     */
    private ZegoLiveRoom zegoLiveRoom() {
        return ZGBaseHelper.sharedInstance().getZegoLiveRoom();
    }

    public void setPlayerCallback(IZegoLivePlayerCallback callback) {
        zegoLiveRoom().setZegoLivePlayerCallback(callback);
    }

    public boolean startPlaying(String streamId, View view) {
        return zegoLiveRoom().startPlayingStream(streamId, view);
    }

    public boolean stopPlaying(String streamId) {
        return zegoLiveRoom().stopPlayingStream(streamId);
    }
}

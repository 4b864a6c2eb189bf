/*
 * Drives camera preview and stream publishing on ZGBaseHelper's shared ZegoLiveRoom through a
 * lazily created singleton. Each method fetches the room and forwards to the matching SDK call,
 * passing back its boolean where it has one. A mix-stream callback can also be stored on the
 * instance.
 */
package com.dordelio.ttmic.zego;

import android.view.View;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;

/**
 * Preview and publishing on ZGBaseHelper's ZegoLiveRoom.
 */
public class ZGPublishHelper {
    private static ZGPublishHelper instance;
    private MixStreamCallback mixStreamCallback;

    /**
     * Synchronized, so two threads calling at once still share one instance.
     */
    public static synchronized ZGPublishHelper sharedInstance() {
        if (instance == null) {
            instance = new ZGPublishHelper();
        }
        return instance;
    }

    private ZegoLiveRoom zegoLiveRoom() {
        return ZGBaseHelper.sharedInstance().getZegoLiveRoom();
    }

    public boolean startPreview(View view) {
        // The view is given to the room before startPreview, so the preview has its target when it
        // starts.
        zegoLiveRoom().setPreviewView(view);
        return zegoLiveRoom().startPreview();
    }

    public void stopPreviewView() {
        zegoLiveRoom().stopPreview();
        // Clearing the view after stopping leaves the room with no preview view until the next
        // startPreview sets one.
        zegoLiveRoom().setPreviewView(null);
    }

    public void setPublisherCallback(IZegoLivePublisherCallback callback) {
        zegoLiveRoom().setZegoLivePublisherCallback(callback);
    }

    /**
     * flag 0 join-live, 2 single anchor.
     */
    public boolean startPublishing(String streamId, String title, int flag) {
        return zegoLiveRoom().startPublishing(streamId, title, flag);
    }

    public boolean stopPublishing() {
        return zegoLiveRoom().stopPublishing();
    }

    /**
     * Kept for mixing; nothing here mixes streams yet.
     */
    public void setMixStreamCallback(MixStreamCallback callback) {
        mixStreamCallback = callback;
    }

    public interface MixStreamCallback {
        void onSoundLevelInMixStream(long anchorSoundLevel, long audienceSoundLevel);

        void onMixStreamCallback(int errorCode, String mixStreamID);
    }
}

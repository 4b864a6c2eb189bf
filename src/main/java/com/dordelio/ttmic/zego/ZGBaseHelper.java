package com.dordelio.ttmic.zego;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;

/**
 * Holds the app's one ZegoLiveRoom. Java, so that callers may write both zegoLiveRoom and
 * getZegoLiveRoom().
 */
public class ZGBaseHelper {
    private static ZGBaseHelper instance;
    private final ZegoLiveRoom zegoLiveRoom = new ZegoLiveRoom();

    public static synchronized ZGBaseHelper sharedInstance() {
        if (instance == null) {
            instance = new ZGBaseHelper();
        }
        return instance;
    }

    public ZegoLiveRoom getZegoLiveRoom() {
        return zegoLiveRoom;
    }

    /**
     * role 1 anchor, 2 audience. Logs in as the signed-in user, whose id the SDK keeps only until
     * the process ends.
     */
    public boolean loginRoom(String roomId, int role, IZegoLoginCompletionCallback callback) {
        ZGUser.setZegoUser();
        return zegoLiveRoom.loginRoom(roomId, role, callback);
    }

    public boolean loginOutRoom() {
        return zegoLiveRoom.logoutRoom();
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        zegoLiveRoom.setZegoRoomCallback(callback);
    }
}

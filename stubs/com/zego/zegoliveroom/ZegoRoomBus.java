// Stand-in for the Zego cloud behind the live-room SDK: the in-process room bus that every ZegoLiveRoom in this JVM shares; renders nothing.
package com.zego.zegoliveroom;

import android.os.Handler;
import android.os.Looper;

import com.zego.zegoavkit2.audioprocessing.ZegoAudioProcessing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rooms (their members in join order) and the streams being published. Every callback of the SDK is
 * posted to the Android main thread, as the real SDK delivers them.
 */
public final class ZegoRoomBus {
    static final Object LOCK = new Object();
    /** roomID → members, in join order */
    static final Map<String, List<ZegoLiveRoom>> rooms = new HashMap<>();
    /** streamID → its publisher; stream ids are unique across rooms, as in the real service */
    static final Map<String, ZegoLiveRoom> streams = new HashMap<>();
    private static long lastMessageID;
    /** the app server's room-message callback, which the service calls with each room message sent */
    public static volatile ServerCallback serverCallback;

    public interface ServerCallback {
        void onRoomMessage(String roomID, String fromUserID, String content);
    }

    private ZegoRoomBus() {
    }

    /**
     * The server side's custom command (what an app server sends through the Zego server API):
     * every member of the room gets onRecvCustomCommand. Returns the number of members reached.
     */
    public static int sendCustomCommand(String roomID, String fromUserID, String fromUserName, String content) {
        synchronized (LOCK) {
            List<ZegoLiveRoom> members = rooms.get(roomID);
            if (members == null) {
                return 0;
            }
            for (ZegoLiveRoom member : members) {
                member.customCommandLocked(fromUserID, fromUserName, content);
            }
            return members.size();
        }
    }

    /**
     * Empties every room and stream without callbacks (pending deliveries are dropped), clears the
     * SDK user and the reverb: a fresh service, e.g. between tests sharing one JVM.
     */
    public static void reset() {
        synchronized (LOCK) {
            for (List<ZegoLiveRoom> members : rooms.values()) {
                for (ZegoLiveRoom member : members) {
                    member.forgetLocked();
                }
            }
            rooms.clear();
            streams.clear();
            ZegoLiveRoom.setUser(null, null);
        }
        ZegoAudioProcessing.enableReverb(false, null);
    }

    static long nextMessageIDLocked() {
        return ++lastMessageID;
    }

    static List<ZegoLiveRoom> membersLocked(String roomID) {
        List<ZegoLiveRoom> members = rooms.get(roomID);
        return members == null ? new ArrayList<ZegoLiveRoom>() : members;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void postDelayed(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }
}

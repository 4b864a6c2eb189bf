// Stand-in for the Zego live-room SDK: an in-process room bus (ZegoRoomBus); no audio or video is captured or rendered, there is no device or renderer, views and capture settings are only kept as state.
package com.zego.zegoliveroom;

import android.view.View;

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoMediaSideCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoliveroom.constants.ZegoConstants;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance is one person. The user is the one given to the static setUser when the instance
 * logs in, so several people can share a JVM: setUser, then loginRoom on each instance in turn.
 * Room, stream and message callbacks go to the other members of the room, on the main thread.
 */
public class ZegoLiveRoom {
    private static final int ERROR_NO_USER = 10001001;
    private static final int ERROR_BAD_ROOM = 10001002;
    private static final int ERROR_NO_ROOM_FOR_AUDIENCE = 10001003;
    private static final int ERROR_NOT_IN_ROOM = 10001004;
    private static final int ERROR_BAD_STREAM_ID = 10001005;
    private static final int ERROR_STREAM_IN_USE = 10001006;
    private static final int ERROR_NO_SUCH_STREAM = 10001007;

    // the stand-in camera and encoder that every stream is captured with (the app sets no AV config)
    private static final int CAPTURE_WIDTH = 360;
    private static final int CAPTURE_HEIGHT = 640;
    private static final int VIDEO_FPS = 15;
    private static final int VIDEO_KBPS = 600;
    /** the SDK's default quality monitor cycle */
    private static final long QUALITY_CYCLE_MS = 3000;

    private static final int USER_ADDED = 1;
    private static final int USER_DELETED = 2;
    private static final int USER_LIST_TOTAL = 1;
    private static final int USER_LIST_INCREASE = 2;
    private static final int ROLE_AUDIENCE = 2;

    private static String sdkUserID;
    private static String sdkUserName;

    // membership and streams, guarded by ZegoRoomBus.LOCK
    private String userID;
    private String userName;
    private String roomID;
    private int role;
    /** changes on every login and logout, so a delivery meant for an earlier stay is dropped */
    private int session;
    private String publishingStreamID;
    private String publishTitle;
    private int publishFlag;
    private final Map<String, View> playing = new LinkedHashMap<>();
    private final Map<String, Integer> viewModes = new HashMap<>();
    private boolean audienceCreateRoom = true;
    private boolean userStateUpdate;
    private boolean mediaSideStarted;
    private boolean mediaSideOnlyAudio;
    /** the running quality monitor's round, 0 when none runs */
    private int qualityRound;
    private int lastQualityRound;

    private volatile IZegoRoomCallback roomCallback;
    private volatile IZegoIMCallback imCallback;
    private volatile IZegoLivePublisherCallback publisherCallback;
    private volatile IZegoLivePlayerCallback playerCallback;
    private volatile IZegoMediaSideCallback mediaSideCallback;

    // capture and preview state
    private View previewView;
    private int previewViewMode;
    private boolean previewing;
    private boolean frontCam = true;
    private boolean cameraEnabled = true;
    private boolean micEnabled = true;
    private boolean loopback;
    private int beautifyFeature;
    private float polishStep;
    private int captureVolume = 100;

    public static boolean setUser(String userID, String userName) {
        synchronized (ZegoRoomBus.LOCK) {
            sdkUserID = userID;
            sdkUserName = userName;
        }
        return true;
    }

    public void setRoomConfig(boolean audienceCreateRoom, boolean userStateUpdate) {
        synchronized (ZegoRoomBus.LOCK) {
            this.audienceCreateRoom = audienceCreateRoom;
            this.userStateUpdate = userStateUpdate;
        }
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoIMCallback(IZegoIMCallback callback) {
        imCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoMediaSideCallback(IZegoMediaSideCallback callback) {
        mediaSideCallback = callback;
    }

    /**
     * Joins the room as the current SDK user (role 1 anchor, 2 audience). The callback gets 0 and
     * the streams the other members publish, or an error code. Logging in to another room leaves
     * the current one first; the same room again only reports its streams.
     */
    public boolean loginRoom(final String roomID, int role, final IZegoLoginCompletionCallback callback) {
        final int code;
        final ZegoStreamInfo[] streamList;
        final int joined;
        synchronized (ZegoRoomBus.LOCK) {
            if (roomID == null || roomID.isEmpty()) {
                code = ERROR_BAD_ROOM;
                streamList = new ZegoStreamInfo[0];
            } else if (sdkUserID == null || sdkUserID.isEmpty()) {
                code = ERROR_NO_USER;
                streamList = new ZegoStreamInfo[0];
            } else if (roomID.equals(this.roomID)) {
                code = 0;
                streamList = streamsOfLocked(roomID);
            } else if (role == ROLE_AUDIENCE && !audienceCreateRoom && !ZegoRoomBus.rooms.containsKey(roomID)) {
                code = ERROR_NO_ROOM_FOR_AUDIENCE;
                streamList = new ZegoStreamInfo[0];
            } else {
                leaveLocked();
                joinLocked(roomID, role);
                code = 0;
                streamList = streamsOfLocked(roomID);
            }
            joined = session;
        }
        ZegoRoomBus.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoginCompletion(code, streamList);
                }
            }
        });
        if (code == 0) {
            sendUserList(joined);
        }
        return code == 0;
    }

    public boolean logoutRoom() {
        synchronized (ZegoRoomBus.LOCK) {
            leaveLocked();
        }
        return true;
    }

    /**
     * type 1 is text; category 1 chat, 2 system, 4 gift. The other members get it in
     * onRecvRoomMessage, the sender gets the result in the callback. False when not in a room.
     */
    public boolean sendRoomMessage(int type, int category, String content, final IZegoRoomMessageCallback callback) {
        final String room;
        final long messageID;
        synchronized (ZegoRoomBus.LOCK) {
            if (roomID == null) {
                return false;
            }
            room = roomID;
            messageID = ZegoRoomBus.nextMessageIDLocked();
            for (final ZegoLiveRoom member : ZegoRoomBus.membersLocked(room)) {
                if (member == this) {
                    continue;
                }
                final ZegoRoomMessage message = new ZegoRoomMessage();
                message.fromUserID = userID;
                message.fromUserName = userName;
                message.content = content;
                message.messageCategory = category;
                member.deliverLocked(new Runnable() {
                    @Override
                    public void run() {
                        IZegoIMCallback cb = member.imCallback;
                        if (cb != null) {
                            cb.onRecvRoomMessage(room, new ZegoRoomMessage[]{message});
                        }
                    }
                });
            }
        }
        ZegoRoomBus.ServerCallback server = ZegoRoomBus.serverCallback;
        if (server != null) {
            server.onRoomMessage(room, userID, content);
        }
        ZegoRoomBus.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSendRoomMessage(0, room, messageID);
                }
            }
        });
        return true;
    }

    /**
     * flag 0 join-live, 2 single anchor. Needs a room; the stream id must be free. The other
     * members see the stream added (2001), the publisher gets onPublishStateUpdate.
     */
    public boolean startPublishing(final String streamID, String title, int flag) {
        final int code;
        synchronized (ZegoRoomBus.LOCK) {
            if (publishingStreamID != null) {
                return false;
            }
            if (roomID == null) {
                code = ERROR_NOT_IN_ROOM;
            } else if (streamID == null || streamID.isEmpty()) {
                code = ERROR_BAD_STREAM_ID;
            } else if (ZegoRoomBus.streams.containsKey(streamID)) {
                code = ERROR_STREAM_IN_USE;
            } else {
                code = 0;
                publishingStreamID = streamID;
                publishTitle = title;
                publishFlag = flag;
                ZegoRoomBus.streams.put(streamID, this);
                startQualityMonitorLocked();
                for (ZegoLiveRoom member : ZegoRoomBus.membersLocked(roomID)) {
                    if (member != this) {
                        member.streamUpdateLocked(ZegoConstants.StreamUpdateType.Added, this, streamID);
                    }
                }
            }
        }
        ZegoRoomBus.post(new Runnable() {
            @Override
            public void run() {
                IZegoLivePublisherCallback cb = publisherCallback;
                if (cb != null) {
                    cb.onPublishStateUpdate(code, streamID, new HashMap<String, Object>());
                }
            }
        });
        return code == 0;
    }

    public boolean stopPublishing() {
        synchronized (ZegoRoomBus.LOCK) {
            if (publishingStreamID == null) {
                return false;
            }
            stopPublishingLocked();
            return true;
        }
    }

    /** start: side info may be sent with the stream; onlyAudioPublish: the stream carries no video */
    public void setMediaSideFlags(boolean start, boolean onlyAudioPublish) {
        synchronized (ZegoRoomBus.LOCK) {
            mediaSideStarted = start;
            mediaSideOnlyAudio = onlyAudioPublish;
        }
    }

    /**
     * Sends dataLen bytes from data's position with the published stream. Each player of the stream
     * gets them after a 4-byte header (the packet flag, big-endian), dataLen + 4 in all. Dropped
     * unless side info is on and a stream is being published.
     */
    public void sendMediaSideInfo(ByteBuffer data, int dataLen, boolean packet) {
        final byte[] bytes = new byte[Math.max(0, Math.min(dataLen, data.remaining()))];
        data.duplicate().get(bytes);
        final int header = packet ? 1 : 0;
        synchronized (ZegoRoomBus.LOCK) {
            if (!mediaSideStarted || publishingStreamID == null) {
                return;
            }
            final String streamID = publishingStreamID;
            for (List<ZegoLiveRoom> members : ZegoRoomBus.rooms.values()) {
                for (final ZegoLiveRoom member : members) {
                    if (!member.playing.containsKey(streamID)) {
                        continue;
                    }
                    member.deliverLocked(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (ZegoRoomBus.LOCK) {
                                if (!member.playing.containsKey(streamID)) {
                                    return;
                                }
                            }
                            IZegoMediaSideCallback cb = member.mediaSideCallback;
                            if (cb != null) {
                                ByteBuffer received = ByteBuffer.allocateDirect(4 + bytes.length);
                                received.putInt(header).put(bytes).flip();
                                cb.onRecvMediaSideInfo(streamID, received, 4 + bytes.length);
                            }
                        }
                    });
                }
            }
        }
    }

    /** Plays a published stream into view; onPlayStateUpdate gets 0, or an error code. */
    public boolean startPlayingStream(final String streamID, View view) {
        if (streamID == null) {
            return false;
        }
        final int code;
        final boolean video;
        synchronized (ZegoRoomBus.LOCK) {
            if (roomID == null) {
                code = ERROR_NOT_IN_ROOM;
            } else if (!ZegoRoomBus.streams.containsKey(streamID)) {
                code = ERROR_NO_SUCH_STREAM;
            } else {
                code = 0;
                playing.put(streamID, view);
                startQualityMonitorLocked();
            }
            video = code == 0 && ZegoRoomBus.streams.get(streamID).cameraEnabled;
        }
        ZegoRoomBus.post(new Runnable() {
            @Override
            public void run() {
                IZegoLivePlayerCallback cb = playerCallback;
                if (cb != null) {
                    cb.onPlayStateUpdate(code, streamID);
                }
                if (cb != null && video) {
                    cb.onVideoSizeChangedTo(streamID, CAPTURE_WIDTH, CAPTURE_HEIGHT);
                }
            }
        });
        return code == 0;
    }

    public boolean stopPlayingStream(String streamID) {
        synchronized (ZegoRoomBus.LOCK) {
            viewModes.remove(streamID);
            playing.remove(streamID);
        }
        return true;
    }

    public boolean updatePlayView(String streamID, View view) {
        synchronized (ZegoRoomBus.LOCK) {
            if (!playing.containsKey(streamID)) {
                return false;
            }
            playing.put(streamID, view);
            return true;
        }
    }

    /** the view a played stream is shown in, null when the stream is not being played */
    public View getPlayView(String streamID) {
        synchronized (ZegoRoomBus.LOCK) {
            return playing.get(streamID);
        }
    }

    public boolean setViewMode(int mode, String streamID) {
        synchronized (ZegoRoomBus.LOCK) {
            viewModes.put(streamID, mode);
        }
        return true;
    }

    public boolean setPreviewView(View view) {
        previewView = view;
        return true;
    }

    public boolean setPreviewViewMode(int mode) {
        previewViewMode = mode;
        return true;
    }

    /** The capture starts: the publisher callback gets its size, unless the camera is off. */
    public boolean startPreview() {
        previewing = true;
        ZegoRoomBus.post(() -> {
            IZegoLivePublisherCallback cb = publisherCallback;
            if (cb != null && previewing && cameraEnabled) {
                cb.onCaptureVideoSizeChangedTo(CAPTURE_WIDTH, CAPTURE_HEIGHT);
            }
        });
        return true;
    }

    public boolean stopPreview() {
        previewing = false;
        return true;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public boolean setFrontCam(boolean front) {
        frontCam = front;
        return true;
    }

    public boolean isFrontCam() {
        return frontCam;
    }

    public boolean enableCamera(boolean enable) {
        cameraEnabled = enable;
        return true;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public boolean enableMic(boolean enable) {
        micEnabled = enable;
        return true;
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    /** feature bits: 0 off, 1 polish, 4 skin whiten, 8 sharpen (13 = 1|4|8) */
    public boolean enableBeautifying(int feature) {
        beautifyFeature = feature;
        return true;
    }

    public int getBeautifyFeature() {
        return beautifyFeature;
    }

    public boolean setPolishStep(float step) {
        polishStep = step;
        return true;
    }

    public void enableLoopback(boolean enable) {
        loopback = enable;
    }

    public void setCaptureVolume(int volume) {
        captureVolume = volume;
    }

    public int getCaptureVolume() {
        return captureVolume;
    }

    /** the flag of the stream being published (0 join-live, 2 single anchor) */
    public int getPublishFlag() {
        synchronized (ZegoRoomBus.LOCK) {
            return publishFlag;
        }
    }

    /**
     * The SDK's quality monitor: every cycle the publisher callback gets the published stream's
     * rates and the player callback each played stream's (its publisher's camera frames, none with
     * the camera off); it stops when nothing is published or played.
     */
    private void startQualityMonitorLocked() {
        if (qualityRound != 0) {
            return;
        }
        final int round = qualityRound = ++lastQualityRound;
        ZegoRoomBus.postDelayed(new Runnable() {
            @Override
            public void run() {
                final String published;
                final ZegoPublishStreamQuality sent = new ZegoPublishStreamQuality();
                final Map<String, ZegoPlayStreamQuality> received = new LinkedHashMap<>();
                synchronized (ZegoRoomBus.LOCK) {
                    if (round != qualityRound) {
                        return;
                    }
                    published = publishingStreamID;
                    sent.vnetFps = cameraEnabled ? VIDEO_FPS : 0;
                    sent.vkbps = cameraEnabled ? VIDEO_KBPS : 0;
                    for (String streamID : playing.keySet()) {
                        ZegoLiveRoom publisher = ZegoRoomBus.streams.get(streamID);
                        ZegoPlayStreamQuality quality = new ZegoPlayStreamQuality();
                        quality.vnetFps = publisher != null && publisher.cameraEnabled ? VIDEO_FPS : 0;
                        quality.vkbps = publisher != null && publisher.cameraEnabled ? VIDEO_KBPS : 0;
                        received.put(streamID, quality);
                    }
                    if (published == null && received.isEmpty()) {
                        qualityRound = 0;
                        return;
                    }
                    ZegoRoomBus.postDelayed(this, QUALITY_CYCLE_MS);
                }
                IZegoLivePublisherCallback publisherCb = publisherCallback;
                if (published != null && publisherCb != null) {
                    publisherCb.onPublishQualityUpdate(published, sent);
                }
                IZegoLivePlayerCallback playerCb = playerCallback;
                for (Map.Entry<String, ZegoPlayStreamQuality> entry : received.entrySet()) {
                    if (playerCb != null) {
                        playerCb.onPlayQualityUpdate(entry.getKey(), entry.getValue());
                    }
                }
            }
        }, QUALITY_CYCLE_MS);
    }

    // ---- the bus side, under ZegoRoomBus.LOCK ----

    private void joinLocked(String room, int role) {
        userID = sdkUserID;
        userName = sdkUserName;
        roomID = room;
        this.role = role;
        session++;
        List<ZegoLiveRoom> members = ZegoRoomBus.rooms.get(room);
        if (members == null) {
            members = new ArrayList<>();
            ZegoRoomBus.rooms.put(room, members);
        }
        for (ZegoLiveRoom member : members) {
            member.userUpdateLocked(this, USER_ADDED);
        }
        members.add(this);
    }

    /** with userStateUpdate on, a newcomer gets the members already there as one full list */
    private void sendUserList(int joined) {
        synchronized (ZegoRoomBus.LOCK) {
            if (!userStateUpdate || session != joined || roomID == null) {
                return;
            }
            List<ZegoUserState> states = new ArrayList<>();
            for (ZegoLiveRoom member : ZegoRoomBus.membersLocked(roomID)) {
                if (member != this) {
                    states.add(member.stateLocked(USER_ADDED));
                }
            }
            if (states.isEmpty()) {
                return;
            }
            final ZegoUserState[] list = states.toArray(new ZegoUserState[0]);
            deliverLocked(new Runnable() {
                @Override
                public void run() {
                    IZegoIMCallback cb = imCallback;
                    if (cb != null) {
                        cb.onUserUpdate(list, USER_LIST_TOTAL);
                    }
                }
            });
        }
    }

    private void leaveLocked() {
        if (roomID == null) {
            return;
        }
        if (publishingStreamID != null) {
            stopPublishingLocked();
        }
        playing.clear();
        viewModes.clear();
        List<ZegoLiveRoom> members = ZegoRoomBus.membersLocked(roomID);
        members.remove(this);
        for (ZegoLiveRoom member : members) {
            member.userUpdateLocked(this, USER_DELETED);
        }
        if (members.isEmpty()) {
            ZegoRoomBus.rooms.remove(roomID);
        }
        roomID = null;
        session++;
    }

    private void stopPublishingLocked() {
        String streamID = publishingStreamID;
        publishingStreamID = null;
        ZegoRoomBus.streams.remove(streamID);
        for (ZegoLiveRoom member : ZegoRoomBus.membersLocked(roomID)) {
            if (member != this) {
                member.streamUpdateLocked(ZegoConstants.StreamUpdateType.Deleted, this, streamID);
            }
        }
        for (List<ZegoLiveRoom> members : ZegoRoomBus.rooms.values()) {
            for (ZegoLiveRoom member : members) {
                member.playing.remove(streamID);
            }
        }
    }

    void forgetLocked() {
        publishingStreamID = null;
        qualityRound = 0;
        playing.clear();
        viewModes.clear();
        roomID = null;
        session++;
    }

    private ZegoStreamInfo[] streamsOfLocked(String room) {
        List<ZegoStreamInfo> list = new ArrayList<>();
        for (Map.Entry<String, ZegoLiveRoom> entry : ZegoRoomBus.streams.entrySet()) {
            ZegoLiveRoom publisher = entry.getValue();
            if (publisher != this && room.equals(publisher.roomID)) {
                list.add(publisher.streamInfoLocked(entry.getKey()));
            }
        }
        return list.toArray(new ZegoStreamInfo[0]);
    }

    private ZegoStreamInfo streamInfoLocked(String streamID) {
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.userID = userID;
        info.userName = userName;
        info.streamID = streamID;
        return info;
    }

    private ZegoUserState stateLocked(int flag) {
        ZegoUserState state = new ZegoUserState();
        state.userID = userID;
        state.roomRole = role;
        state.updateFlag = flag;
        return state;
    }

    private void userUpdateLocked(ZegoLiveRoom who, int flag) {
        if (!userStateUpdate) {
            return;
        }
        final ZegoUserState[] list = {who.stateLocked(flag)};
        deliverLocked(new Runnable() {
            @Override
            public void run() {
                IZegoIMCallback cb = imCallback;
                if (cb != null) {
                    cb.onUserUpdate(list, USER_LIST_INCREASE);
                }
            }
        });
    }

    private void streamUpdateLocked(final int type, ZegoLiveRoom publisher, String streamID) {
        final ZegoStreamInfo[] list = {publisher.streamInfoLocked(streamID)};
        final String room = roomID;
        deliverLocked(new Runnable() {
            @Override
            public void run() {
                IZegoRoomCallback cb = roomCallback;
                if (cb != null) {
                    cb.onStreamUpdated(type, list, room);
                }
            }
        });
    }

    void customCommandLocked(final String fromUserID, final String fromUserName, final String content) {
        final String room = roomID;
        deliverLocked(new Runnable() {
            @Override
            public void run() {
                IZegoRoomCallback cb = roomCallback;
                if (cb != null) {
                    cb.onRecvCustomCommand(fromUserID, fromUserName, content, room);
                }
            }
        });
    }

    /** runs r on the main thread if this instance is still in the same stay in its room */
    private void deliverLocked(final Runnable r) {
        final int stay = session;
        ZegoRoomBus.post(new Runnable() {
            @Override
            public void run() {
                synchronized (ZegoRoomBus.LOCK) {
                    if (session != stay) {
                        return;
                    }
                }
                r.run();
            }
        });
    }
}

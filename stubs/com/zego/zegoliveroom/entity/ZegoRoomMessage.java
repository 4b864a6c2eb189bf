// Stand-in for the Zego live-room SDK: an in-process room bus; renders nothing.
package com.zego.zegoliveroom.entity;

public class ZegoRoomMessage {
    public String fromUserID;
    public String fromUserName;
    public String content;
    public int messageCategory;
}

// Stand-in for the Zego live-room SDK: an in-process room bus; renders nothing.
package com.zego.zegoliveroom.entity;

public class ZegoBigRoomMessage {
}

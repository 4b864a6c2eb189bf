// Stand-in for the Zego live-room SDK: an in-process room bus; renders nothing.
package com.zego.zegoliveroom.entity;

public class ZegoUserState {
    public String userID;
    /** 1 anchor, 2 audience */
    public int roomRole;
    /** 1 added, 2 deleted */
    public int updateFlag;
}

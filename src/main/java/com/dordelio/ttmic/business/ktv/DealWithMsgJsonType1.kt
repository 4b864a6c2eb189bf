package com.dordelio.ttmic.business.ktv

import com.google.gson.reflect.TypeToken
import com.dordelio.ttmic.http.RoomSystemMsg
import com.dordelio.ttmic.http.UpdateRoomAudienceMsg

/**
 * 处理系统消息
 */
private class DealWithMsgJsonType1 : TypeToken<RoomSystemMsg<UpdateRoomAudienceMsg>>()

/*
 * A Gson type token that keeps RoomSystemMsg<UpdateRoomAudienceMsg> available at runtime.
 */
package com.dordelio.ttmic.business.ktv

import com.google.gson.reflect.TypeToken
import com.dordelio.ttmic.http.RoomSystemMsg
import com.dordelio.ttmic.http.UpdateRoomAudienceMsg

private class DealWithMsgJsonType2 : TypeToken<RoomSystemMsg<UpdateRoomAudienceMsg>>()

/*
 * Lists the screens that LoginRoomActivity can open after a room login.
 */
package com.dordelio.ttmic.business.stream_push

enum class RoomType {
    PUSH,
    PULL,
    KTV_PUSH,
    KTV_PULL,
    SCORE_PUSH
}

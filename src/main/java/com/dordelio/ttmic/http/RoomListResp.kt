/*
 * One page of room listing results; rows defaults to an empty list.
 */
package com.dordelio.ttmic.http

data class RoomListResp(
    var pageIndex: Int? = 0,
    var pageSize: Int? = 0,
    var recordCount: Int? = 0,
    var rows: List<RoomList>? = emptyList()
)

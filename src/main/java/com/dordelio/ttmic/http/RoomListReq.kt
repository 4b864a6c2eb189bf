package com.dordelio.ttmic.http

/**
 * Every field has a default, so a bare instance carries blank strings and zero paging.
 */
data class RoomListReq(
    // 家族编号
    var familyId: String? = "",

    // 赛事关键字
    var keyword: String? = "",

    // 直播类型
    var liveType: Int? = 0,
    // 第几页
    var pageIndex: Int? = 0,
    // 每页多少条数据
    var pageSize: Int? = 0
)

/*
 * Request body that names a family and a match; both fields default to empty strings.
 */
package com.dordelio.ttmic.http

data class RoomInfoReq(
    // 家族编号
    var familyId: String? = "",
    // 赛事ID
    var matchId: String? = ""
)

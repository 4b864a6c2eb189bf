/*
 * Carries nullable paging and sort fields for a song list request; sort defaults to 1.
 */
package com.dordelio.ttmic.http

data class SongListReq(
    var familyId: String? = "",
    var matchId: String? = "",
    var pageIndex: Int? = 0,
    var pageSize: Int? = 0,
    var sort: Int? = 1,
)

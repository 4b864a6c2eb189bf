/*
 * Song search paging request; pageIndex defaults to 1 while pageSize defaults to 0.
 */
package com.dordelio.ttmic.http

data class GetSongReq(
    var pageIndex: Int = 1,
    var pageSize: Int = 0,
    var search: String = ""
)

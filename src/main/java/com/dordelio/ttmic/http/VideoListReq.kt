/*
 * Paged search request; every field is nullable and defaults to empty or zero.
 */
package com.dordelio.ttmic.http

data class VideoListReq(
    var search: String? = "",
    var pageIndex:  Int? = 0,
    var pageSize: Int? = 0
)

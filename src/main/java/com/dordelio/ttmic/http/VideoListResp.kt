/*
 * One page of video results; rows defaults to an empty list rather than null.
 */
package com.dordelio.ttmic.http

data class VideoListResp(
    var pageIndex: Int?=0,
    var pageSize: Int?=0,
    var recordCount: Int?=0,
    var rows: List<VideoList>? = emptyList()
)

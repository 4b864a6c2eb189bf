/*
 * Holds one page of SongDetail rows with nullable page and record counts that default to zero.
 */
package com.dordelio.ttmic.http

data class SongListResp(
    var pageIndex: Int? = 0,
    var pageSize: Int? = 0,
    var recordCount: Int? = 0,
    var rows: List<SongDetail> = listOf()
)

/*
 * Song page result whose count and rows are nullable but default to zero and an empty list.
 */
package com.dordelio.ttmic.http

data class GetSongResp(
    var recordCount: Int? = 0,
    var rows: List<Song>? = listOf()
)

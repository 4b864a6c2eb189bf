/*
 * One page of Fans rows, with paging index, page size and record count.
 */
package com.dordelio.ttmic.http

data class FansResp(
    var pageIndex: Int = 0,
    var pageSize: Int = 0,
    var recordCount: Int = 0,
    var rows: List<Fans> = listOf()
)

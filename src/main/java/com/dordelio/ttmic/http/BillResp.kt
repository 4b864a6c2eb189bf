/*
 * One page of bills with the page index, page size and total record count.
 */
package com.dordelio.ttmic.http

data class BillResp(
    var pageIndex: Int = 0,
    var pageSize: Int = 0,
    var recordCount: Int = 0,
    var rows: List<Bill> = listOf()
)

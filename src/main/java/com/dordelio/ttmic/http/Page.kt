/*
 * Holds a page index and page size, both zero when omitted.
 */
package com.dordelio.ttmic.http

data class Page(
    val pageIndex: Int = 0,
    val pageSize: Int = 0
)

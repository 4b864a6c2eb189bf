/*
 * One bill entry with its creation time, order number, status, title and value.
 */
package com.dordelio.ttmic.http

data class Bill(
    var createTime: String = "",
    var orderNo: String = "",
    var status: Int = 0,
    var title: String = "",
    var value: Int = 0
)

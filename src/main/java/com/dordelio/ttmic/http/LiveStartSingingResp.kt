/*
 * Holds six song fields that default to empty strings or zero, so the class can also be built with
 * no arguments.
 */
package com.dordelio.ttmic.http

data class LiveStartSingingResp(
    var dataPath: String = "",
    var id: String = "",
    var name: String = "",
    var picPath: String = "",
    var singer: String = "",
    var size:Int = 0
)

/*
 * Holds a file size, hash and path, defaulting to zero or empty.
 */
package com.dordelio.ttmic.http

data class Qiniu(
    var fileSize: Int = 0,
    var hash: String = "",
    var path: String = ""
)

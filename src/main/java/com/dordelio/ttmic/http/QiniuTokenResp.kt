/*
 * Holds a path and an upload token, both empty strings by default.
 */
package com.dordelio.ttmic.http

data class QiniuTokenResp(
    var path: String = "",
    var uploadToken: String = ""
)

/*
 * Holds a contribution count with an id, name and picture path, all nullable.
 */
package com.dordelio.ttmic.http

data class Contribution(
    var contribution: Int? = 0,
    var headPicPath: String? = "",
    var id: String? = "",
    var name: String? = ""
)

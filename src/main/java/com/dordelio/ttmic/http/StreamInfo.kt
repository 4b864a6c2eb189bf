/*
 * Mutable stream description with non-null fields, where pushType defaults to 0 and the strings
 * default to empty.
 */
package com.dordelio.ttmic.http

data class StreamInfo(
    var description: String = "",
    var pushType: Int = 0,
    var streamId: String = "",
    var type: String = ""
)

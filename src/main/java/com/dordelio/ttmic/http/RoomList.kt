/*
 * One row of a room listing; targetParam is the only field with no default, so it must always be
 * passed.
 */
package com.dordelio.ttmic.http

data class RoomList(
    var countText: String? = "",
    var familyId: String? = "",
    var headPicPath: String? = "",
    var id: String? = "",
    var nameText: String? = "",
    var targetParam: Any,
    var targetType: String? = ""
)

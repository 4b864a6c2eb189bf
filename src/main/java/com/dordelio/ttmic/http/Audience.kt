/*
 * Data holder for one audience member's profile, role, follow status and contribution.
 */
package com.dordelio.ttmic.http

data class Audience(
        var contribution: Int = 0,
        var headPicPath: String = "",
        var id: String = "",
        var name: String = "",
        var roleType: Int = 0,
        var followStatus: Int = 0
)

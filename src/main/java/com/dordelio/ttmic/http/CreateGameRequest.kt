/*
 * Collects the text and score settings for creating a game, and reports which required text field
 * is still empty.
 */
package com.dordelio.ttmic.http

import com.dordelio.ttmic.app.BaseApplication

/**
 * Building one without passing familyId needs BaseApplication.user to be non-null, or the !!
 * throws.
 */
data class CreateGameRequest(
    var description: String = "",
    var name: String = "",
    var notice: String = "",
    var scorePolicy: Int = 0,
    val familyId: String = BaseApplication.user!!.familyId
) {
    /**
     * Checks description, then name, then notice, and returns the message for the first empty one,
     * or "" when all are filled; scorePolicy is never checked.
     */
    fun validate() = when {
        description.isEmpty() -> "请填写比赛简介"
        name.isEmpty() -> "请填写比赛名称"
        notice.isEmpty() -> "请填写比赛公告"
        else -> ""
    }
}

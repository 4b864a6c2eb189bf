/*
 * Holds the stream id from a successful judgeUp, posted on EventBus.
 */
package com.dordelio.ttmic.business.room.tab_studio

data class JudgeStreamId(
    val id:String
)

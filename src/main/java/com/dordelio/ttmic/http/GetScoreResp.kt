/*
 * Wraps one nullable integer score, which defaults to zero when no value is given.
 */
package com.dordelio.ttmic.http

data class GetScoreResp(
    var score: Int? = 0
)

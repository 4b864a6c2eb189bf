/*
 * Pairs an integer score with the id of the user it belongs to.
 */
package com.dordelio.ttmic.http

data class SendScore(
        val score: Int,
        val user_id: String )

/*
 * Holds the user_id of one user as its only field.
 */
package com.dordelio.ttmic.http

data class BlockMic(
    val user_id: String
)

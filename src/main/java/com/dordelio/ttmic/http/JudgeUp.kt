/*
 * Holds a user's id, name and avatar as three immutable strings.
 */
package com.dordelio.ttmic.http

data class JudgeUp(val user_id: String, val name: String, val avatar: String)

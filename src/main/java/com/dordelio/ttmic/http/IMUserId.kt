/*
 * Holds one read-only user_id; copy() is the way to change it.
 */
package com.dordelio.ttmic.http

data class IMUserId(val user_id: String)

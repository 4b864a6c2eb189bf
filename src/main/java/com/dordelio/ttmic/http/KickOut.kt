/*
 * Wraps a single user id as an immutable value with equality.
 */
package com.dordelio.ttmic.http

data class KickOut(val user_id: String)

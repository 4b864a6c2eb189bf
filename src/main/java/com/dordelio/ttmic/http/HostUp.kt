/*
 * Read-only host details: user_id, name, avatar and a boolean isPrimary flag.
 */
package com.dordelio.ttmic.http

data class HostUp(val user_id: String, val name: String, val avatar: String, val isPrimary: Boolean)

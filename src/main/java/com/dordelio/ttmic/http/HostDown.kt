/*
 * Wraps a single non-null user_id; equality compares only that value.
 */
package com.dordelio.ttmic.http

data class HostDown(val user_id: String)

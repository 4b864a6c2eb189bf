/*
 * Wraps a single live id string as an immutable data value.
 */
package com.dordelio.ttmic.http

data class LiveId(val liveId: String)

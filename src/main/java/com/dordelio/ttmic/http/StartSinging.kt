/*
 * Wraps a single required lyric string in an immutable data class.
 */
package com.dordelio.ttmic.http

data class StartSinging(val lyric: String)

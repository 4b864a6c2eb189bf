/*
 * Wraps a single immutable user_id string, which keeps the snake_case spelling used for its name.
 */
package com.dordelio.ttmic.http

data class Next(
    val user_id: String
)

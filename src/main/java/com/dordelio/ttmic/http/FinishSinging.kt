/*
 * Carries a single user id string in a snake_case field.
 */
package com.dordelio.ttmic.http

data class FinishSinging(
    val user_id: String = ""
)

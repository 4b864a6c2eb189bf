/*
 * Wraps one userId string in an immutable value with data-class equality.
 */
package com.dordelio.ttmic.http

data class UserId(val userId: String)

/*
 * Pairs a phone number with an SMS code, and both must be given as non-null strings.
 */
package com.dordelio.ttmic.http

data class LoginRequest(
    val phone: String,
    val smsCode: String
)

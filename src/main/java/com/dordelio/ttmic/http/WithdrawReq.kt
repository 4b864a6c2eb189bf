/*
 * Single-field request holding a popularity value as a string.
 */
package com.dordelio.ttmic.http

data class WithdrawReq(
    val popularity: String
)

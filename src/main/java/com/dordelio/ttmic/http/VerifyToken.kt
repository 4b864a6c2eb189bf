/*
 * Pairs a verifyToken with its bizId; both default to empty strings.
 */
package com.dordelio.ttmic.http

data class VerifyToken(
    var bizId: String = "",
    var verifyToken: String = ""
)

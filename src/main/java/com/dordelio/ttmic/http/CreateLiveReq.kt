/*
 * Carries a name, notice and integer type, all required with no defaults.
 */
package com.dordelio.ttmic.http

data class CreateLiveReq(
    var name: String,
    var notice: String,
    var type: Int
)

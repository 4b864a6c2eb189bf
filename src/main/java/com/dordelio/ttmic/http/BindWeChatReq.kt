/*
 * Request body that carries a single WeChat auth code.
 */
package com.dordelio.ttmic.http

data class BindWeChatReq(
    val authcode: String
)

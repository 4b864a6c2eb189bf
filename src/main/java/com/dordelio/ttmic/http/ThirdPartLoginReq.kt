/*
 * Immutable value holding four strings: channel, code, openid and access token.
 */
package com.dordelio.ttmic.http

data class ThirdPartLoginReq(val channel: String, val code: String, val openid: String, val accessToken: String)

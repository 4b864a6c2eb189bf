/*
 * Holds one gift message; path may be null, and icon may be omitted.
 */
package com.dordelio.ttmic.http

data class SendGiftMsg(
        val name: String,
        val path: String?,
        val to_user: String,
        val heat: Int,
        val icon: String = "")

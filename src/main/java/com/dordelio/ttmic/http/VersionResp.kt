/*
 * Version check result; unlike the other types here, every field is required.
 */
package com.dordelio.ttmic.http

data class VersionResp(
    val content: String,
    val flag: Int,
    val isForce: Int,
    val url: String,
    val version: String
)

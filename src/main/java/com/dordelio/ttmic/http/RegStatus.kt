/*
 * Wraps a single integer registration status.
 */
package com.dordelio.ttmic.http

data class RegStatus(
    val regStatus: Int, // 注册状态
)

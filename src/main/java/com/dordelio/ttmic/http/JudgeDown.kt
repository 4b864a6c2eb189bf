/*
 * Holds one user_id, the same shape as HostDown but a distinct type.
 */
package com.dordelio.ttmic.http

data class JudgeDown(val user_id: String)

/*
 * Wraps one required user_id string in an immutable data class.
 */
package com.dordelio.ttmic.http

data class Stop(val user_id:String)

/*
 * Holds a room role, update flag and user id, all strings.
 */
package com.dordelio.ttmic.http

data class ListUser(val roomRole: String, val updateFlag: String, val userId: String)

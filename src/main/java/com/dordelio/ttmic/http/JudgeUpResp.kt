/*
 * Mutable record whose every field has a default, so it builds without arguments.
 */
package com.dordelio.ttmic.http

data class JudgeUpResp(
	var description: String = "",
	var pushType: Int = 0,
	var streamId: String = "",
	var type: String = "",
	var userInfo: UserInfo = UserInfo()
)

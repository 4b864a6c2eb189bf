/*
 * Room entry data: role, room id, and optional family, host, judge and match details, plus a
 * non-null stream list; first three fields need values.
 */
package com.dordelio.ttmic.http

data class EnterRoom(
    var roleType:Int,
    var roleName:String,
    var roomId:String,
    var familyInfo: FamilyInfo? = FamilyInfo(),
    var hostUserList: List<HostUser>?= emptyList(),
    var judgeUserList: List<JudgeUser>? = emptyList(),
    var matchInfo: MatchInfo? = MatchInfo(),
    var streamList: List<Stream> = emptyList()
)

/*
 * Bundles a live id, an integer update type and a list of ListUser entries.
 */
package com.dordelio.ttmic.http

data class UpdateUser(
        val liveId: String,
        //1表示列表中同步过来的数据，非增量数据，所有之前的音浪数据清空
        val updateType : Int,
        val listUser: List<ListUser>
)

/*
 * Holds one id string. Equality and hashing compare only that id.
 */
package com.dordelio.ttmic.business.room.tab_studio

data class UpdateCurrentSinger (
    val id:String
)

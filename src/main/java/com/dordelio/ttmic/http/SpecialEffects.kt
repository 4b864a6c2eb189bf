/*
 * Plain data holder for an id, picture, name, integer price and status, all required.
 */
package com.dordelio.ttmic.http

data class SpecialEffects(
    var id: String,
    var pic: String,
    var name: String,
    var price: Int,
    var status: Int
)

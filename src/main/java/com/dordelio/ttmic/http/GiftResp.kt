/*
 * Holds a currency value and a gift list, defaulting to 0 and empty.
 */
package com.dordelio.ttmic.http

data class GiftResp(var currency: Int = 0, var gifts: List<Gift> = listOf())

/*
 * Bundles account counters, status flags and a list of recharge options; Serializable, with every
 * field defaulting to zero or empty.
 */
package com.dordelio.ttmic.http

import java.io.Serializable

data class ChargeListResp(
    var bindWithdrawStatus: Int = 0,
    var coin: Int = 0,
    var displayRecharge: Int = 0,
    var displayWithdraw: Int = 0,
    var popularity: Int = 0,
    var rechargeOptions: List<RechargeOption> = listOf(),
    var verified: Int = 0
) : Serializable

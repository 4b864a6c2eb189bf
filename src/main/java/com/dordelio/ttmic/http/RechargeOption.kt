package com.dordelio.ttmic.http

import java.io.Serializable

// 充值选项
data class RechargeOption(
    var isSelected: Boolean = false, // 是否被选中
    var badgeText: String = "", // 徽章文字，可选
    var coin: Int = 0, // 金币数量
    var money: Double = 0.0, // 人民币金额
    var rechargeOptionId: String = "" // 充值选项ID
): Serializable

package com.dordelio.ttmic.http

// 充值选项请求参数
data class RechargeOptionReq(
    var coin: Int = 0, // 金币数量
    var money: Double = 0.0, // 人民币金额
    var rechargeOptionId: String = "", // 充值选项ID
    var channel: String = "WECHAT" // 充值渠道
)

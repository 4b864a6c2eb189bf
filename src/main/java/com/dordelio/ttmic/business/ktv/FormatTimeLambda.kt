package com.dordelio.ttmic.business.ktv

/**
 * 个位数前补零
 */
private val FormatTimeLambda = { time: Int -> if (time/10== 0) "0$time" else "$time" }

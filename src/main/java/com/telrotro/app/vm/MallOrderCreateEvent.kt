package com.telrotro.app.vm

/** 兑换下单成功事件 */
data class MallOrderCreateEvent(
    val orderNo: String,
    val consumeScore: Double,
)

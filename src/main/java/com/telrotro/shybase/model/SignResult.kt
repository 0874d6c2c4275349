package com.telrotro.shybase.model

/**
 * 一次签到的结果。bond 对应股权奖励，score 积分，salary 现金奖励；userLevel 大于 0 时等级有变化。
 */
data class SignResult(
    val bondAmount: Double = 0.0,
    val scoreAmount: Double = 0.0,
    val salaryAmount: Double = 0.0,
    val continuousDays: Int = 0,
    val userLevel: Int = 0,
    val silverCount: Int = 0,
    val goldCount: Int = 0,
)

package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 返回字段：
 * - total: 总条数
 * - total_expense: 累计消耗
 * - total_income: 累计赚取
 * - total_profit: 累计总金额
 * - pending_profit: 待进账金额
 * - list: 钱包条目列表
 */
@Serializable
data class WalletRecord(
    val list: List<WalletItem> = emptyList(),
    val total: Int = 0,
    val total_expense: Double = 0.0,
    val total_income: Double = 0.0,
    val total_profit: Double = 0.0,
    val pending_profit: Double = 0.0
)

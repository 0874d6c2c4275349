package com.telrotro.shybase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 钱包余额：account 现金，deposit 养老金，equity 股权，score 积分 */
@Serializable
data class FinanceWallet(
    val account: Double = 0.0,
    @SerialName("deposit_balance") val depositBalance: Double = 0.0,
    @SerialName("equity_balance") val equityBalance: Double = 0.0,
    val score: Double = 0.0,
)

/*
 * Serializable holder pairing a list of AccountItem entries with a separately supplied total, not
 * computed from that list.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class WithdrawalAccount(
    val list: List<AccountItem>,//账户列表
    val total: Int,//总账户数量
)

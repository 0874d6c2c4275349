package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** user/finance/getTypes：提现钱包的类型页签 */
@Serializable
data class WalletRecordType(
    val withdraw_types: List<RecordApiInfo> = emptyList(),
)

/*
 * Paged withdrawal records; the decoded Double total is private and is read as a BigDecimal.
 */
package com.telrotro.shybase.model

import java.math.BigDecimal
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 提现记录分页；total_withdraw 为累计提现金额 */
@Serializable
data class WithdrawalRecord(
    val list: List<WithdrawalRecordItem> = emptyList(),
    val total: Int = 0,
    @SerialName("total_withdraw") private val totalWithdraw: Double = 0.0,
) {
    /**
     * valueOf uses the Double's string form, so 0.1 stays 0.1.
     */
    val total_withdraw: BigDecimal get() = BigDecimal.valueOf(totalWithdraw)
}

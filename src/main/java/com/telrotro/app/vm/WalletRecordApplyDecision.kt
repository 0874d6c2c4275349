/*
 * Result of deciding whether to apply loaded wallet records, plus the next query and page.
 */
package com.telrotro.app.vm

data class WalletRecordApplyDecision(
    val shouldApply: Boolean,
    val nextAppliedQuery: WalletRecordQuery?,
    val nextAppliedPage: Int,
)

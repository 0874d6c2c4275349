/*
 * Immutable snapshot of the wallet screen's page status and seven balance figures, replaced whole
 * on each change.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.uistate.PageStatus

/**
 * Defaults show a loading page with every balance at 0.0.
 */
data class XgfcWalletUiState(
    // 0 while loading, 1 once loaded, 3 when loading failed
    val pageStatus: Int = PageStatus.LOADING,
    val bondBalance: Double = 0.0,
    val salaryBalance: Double = 0.0,
    val scoreBalance: Double = 0.0,
    val pensionBalance: Double = 0.0,
    val cashBalance: Double = 0.0,
    val investmentBalance: Double = 0.0,
    val policyBalance: Double = 0.0
)

/*
 * Builds WalletRecordQuery values for the wallet record screens and maps tab numbers from an
 * intent to tabs. Each builder fixes the endpoint path and, where given, the type and date range.
 * The loadRecords extension unpacks a query into the view model's loader. walletRecordSuccessState
 * writes the loaded list back into the UI state together with the query and page that produced it.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.WalletRecord
import com.telrotro.shybase.model.WithdrawalRecord

const val XGFC_LEDGER_TYPE_BOND = 1

const val XGFC_LEDGER_TYPE_RED_PACKET = 2

internal const val XGFC_WALLET_TAB_SALARY = 1

internal const val XGFC_WALLET_TAB_PENSION = 2

internal const val XGFC_WALLET_TAB_SCORE = 3

internal const val XGFC_WALLET_TAB_YRWB_CASH = 4

internal const val XGFC_WALLET_TAB_YRWB_POLICY = 5

internal const val XGFC_WALLET_TAB_YRWB_INVESTMENT = 6

internal fun walletRecordQueryForXgfcTab(tab: XgfcWalletRecordTab): WalletRecordQuery = when (tab) {
    XgfcWalletRecordTab.SALARY -> WalletRecordQuery("user/finance/salary_record")
    XgfcWalletRecordTab.PENSION -> WalletRecordQuery("user/finance/allowance_record")
    XgfcWalletRecordTab.SCORE -> WalletRecordQuery("user/finance/score_change_record")
    // Only the cash tab sets type explicitly, and 0 equals the default anyway.
    XgfcWalletRecordTab.YRWB_CASH -> WalletRecordQuery("user/finance/balance_change_record", type = 0)
    XgfcWalletRecordTab.YRWB_POLICY -> WalletRecordQuery("user/finance/deposit_change_record")
    XgfcWalletRecordTab.YRWB_INVESTMENT -> WalletRecordQuery("user/finance/equity_change_record")
}

internal fun walletRecordQueryForWithdrawalWallet(
    type: Int,
    startDate: String,
    endDate: String,
): WalletRecordQuery = WalletRecordQuery(
    api = "user/finance/balance_change_record",
    type = type,
    startDate = startDate,
    endDate = endDate,
)

internal fun walletRecordQueryForWithdrawalRecord(
    startDate: String,
    endDate: String,
): WalletRecordQuery = WalletRecordQuery(
    api = "user/finance/withdraw_record",
    startDate = startDate,
    endDate = endDate,
)

/**
 * Any ledger type other than XGFC_LEDGER_TYPE_BOND, unknown values included, selects the red
 * packet endpoint.
 */
internal fun walletRecordQueryForXgfcLedger(ledgerType: Int): WalletRecordQuery = WalletRecordQuery(
    api = if (ledgerType == XGFC_LEDGER_TYPE_BOND) {
        "user/finance/equity_change_record"
    } else {
        "user/finance/red_packet_record"
    },
)

/**
 * Every query field, keyword included, is forwarded, so the loader sees the complete filter.
 */
internal fun WalletRecordViewModel.loadRecords(query: WalletRecordQuery, page: Int) {
    loadRecords(
        api = query.api,
        page = page,
        type = query.type,
        startDate = query.startDate,
        endDate = query.endDate,
        keyword = query.keyword,
    )
}

/**
 * Unmatched numbers fall back to SALARY, including XGFC_WALLET_TAB_SALARY, 0 and negatives.
 */
internal fun xgfcWalletTabFromIntent(tab: Int): XgfcWalletRecordTab = when (tab) {
    XGFC_WALLET_TAB_PENSION -> XgfcWalletRecordTab.PENSION
    XGFC_WALLET_TAB_SCORE -> XgfcWalletRecordTab.SCORE
    XGFC_WALLET_TAB_YRWB_CASH -> XgfcWalletRecordTab.YRWB_CASH
    XGFC_WALLET_TAB_YRWB_POLICY -> XgfcWalletRecordTab.YRWB_POLICY
    XGFC_WALLET_TAB_YRWB_INVESTMENT -> XgfcWalletRecordTab.YRWB_INVESTMENT
    else -> XgfcWalletRecordTab.SALARY
}

internal fun resolveInitialXgfcWalletTab(
    tab: Int,
    useYrwbAssetMapping: Boolean,
): XgfcWalletRecordTab {
    val resolved = xgfcWalletTabFromIntent(tab)
    // When the mapping is on, only the three YRWB tabs are kept. For example, tab 5 resolves to
    // YRWB_POLICY and stays, while tab 2 resolves to PENSION and is replaced by YRWB_CASH.
    if (!useYrwbAssetMapping) return resolved
    val yrwbTabs = listOf(
        XgfcWalletRecordTab.YRWB_CASH,
        XgfcWalletRecordTab.YRWB_POLICY,
        XgfcWalletRecordTab.YRWB_INVESTMENT,
    )
    return if (resolved in yrwbTabs) resolved else XgfcWalletRecordTab.YRWB_CASH
}

/** 成功状态：仅写入列表数据与查询相关字段，其余字段保持不变 */
internal fun WalletRecordUiState.walletRecordSuccessState(
    query: WalletRecordQuery,
    page: Int,
    record: WalletRecord? = null,
    withdrawal: WithdrawalRecord? = null,
): WalletRecordUiState = copy(
    records = record,
    withdrawalRecords = withdrawal,
    recordsQuery = query,
    recordApi = query.api,
    recordType = query.type,
    recordsPage = page,
)

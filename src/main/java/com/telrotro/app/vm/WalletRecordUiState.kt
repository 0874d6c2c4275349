/*
 * Immutable state for a wallet records screen, holding the page status, the loaded wallet or
 * withdrawal records, the query details, the record types, the balance and the user info.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.WalletRecord
import com.telrotro.shybase.model.WalletRecordType
import com.telrotro.shybase.model.WithdrawalRecord
import com.telrotro.shybase.uistate.PageStatus

data class WalletRecordUiState(
    val pageStatus: Int = PageStatus.CONTENT,
    val records: WalletRecord? = null,
    val withdrawalRecords: WithdrawalRecord? = null,
    val recordsQuery: WalletRecordQuery? = null,
    val recordApi: String = "",
    val recordType: Int = 0,
    val recordsPage: Int = 0,
    val recordTypes: WalletRecordType? = null,
    val balance: Double? = null,
    val userInfo: MineUseInfo? = null
) {
    /**
     * Returns true when the stored query matches; otherwise it falls back to comparing the API and
     * type, counting only when some records have loaded.
     */
    fun matchesQuery(expected: WalletRecordQuery): Boolean {
        // A null recordsQuery skips this check.
        recordsQuery?.let { if (it.matches(expected)) return true }
        return recordApi.isNotEmpty() &&
            recordApi == expected.api &&
            recordType == expected.type &&
            (records != null || withdrawalRecords != null)
    }
}

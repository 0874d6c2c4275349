/*
 * One wallet record request: an endpoint path plus type, date range and keyword filters, with
 * blank strings and type 0 as defaults.
 */
package com.telrotro.app.vm

data class WalletRecordQuery(
    val api: String,
    val type: Int = 0,
    val startDate: String = "",
    val endDate: String = "",
    val keyword: String = "",
) {
    /**
     * Returns false for null; otherwise returns true only when all five fields are equal.
     */
    fun matches(other: WalletRecordQuery?): Boolean =
        other != null &&
            api == other.api &&
            type == other.type &&
            startDate == other.startDate &&
            endDate == other.endDate &&
            keyword == other.keyword
}

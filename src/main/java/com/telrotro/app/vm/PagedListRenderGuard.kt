/*
 * Pure decision functions that let paged list screens ignore stale or repeated results. Callers
 * keep the last applied query or level and page themselves and pass them in. They then store the
 * returned values, so the next emission is compared against them. The hasMore helpers decide
 * whether another page can be requested.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.TeamMemberPage
import com.telrotro.shybase.model.WalletRecord
import com.telrotro.shybase.model.WithdrawalRecord
import com.telrotro.shybase.uistate.shouldApplyPageData

fun evaluateWalletRecordPageApply(
    state: WalletRecordUiState,
    currentQuery: WalletRecordQuery,
    lastAppliedQuery: WalletRecordQuery?,
    lastAppliedPage: Int
): WalletRecordApplyDecision {
    // A result for a query other than the one now selected is dropped, and the stored markers stay
    // unchanged.
    if (!state.matchesQuery(currentQuery)) {
        return WalletRecordApplyDecision(
            shouldApply = false,
            nextAppliedQuery = lastAppliedQuery,
            nextAppliedPage = lastAppliedPage
        )
    }
    // A query and page equal to the last applied ones count as already shown, so they are not
    // applied twice.
    if (state.recordsQuery == lastAppliedQuery && state.recordsPage == lastAppliedPage) {
        return WalletRecordApplyDecision(
            shouldApply = false,
            nextAppliedQuery = lastAppliedQuery,
            nextAppliedPage = lastAppliedPage
        )
    }
    return WalletRecordApplyDecision(
        shouldApply = true,
        nextAppliedQuery = state.recordsQuery,
        nextAppliedPage = state.recordsPage
    )
}

fun walletRecordHasMore(record: WalletRecord, page: Int, pageSize: Int): Boolean {
    // With a known total, more rows exist while the rows loaded so far are fewer than the total.
    // Page 2 of size 20 with total 45 gives 40 < 45, which is true, while page 3 gives 60, which
    // is false. With a total of 0 or less, a full page of rows means another page may follow.
    return if (record.total > 0) page * pageSize < record.total else record.list.size >= pageSize
}

fun withdrawalRecordHasMore(
    record: WithdrawalRecord,
    page: Int,
    pageSize: Int
): Boolean {
    // Uses the same rule as walletRecordHasMore, applied to withdrawal records.
    return if (record.total > 0) page * pageSize < record.total else record.list.size >= pageSize
}

fun shouldRenderWalletRecordList(
    state: WalletRecordUiState,
    expectedQuery: WalletRecordQuery
): Boolean {
    return state.matchesQuery(expectedQuery)
}

fun evaluateTeamMemberPageApply(
    membersLevel: Int,
    currentPage: Int,
    teamMembers: TeamMemberPage?,
    selectedLevel: Int,
    lastRenderedLevel: Int,
    lastRenderedPage: Int
): TeamMemberApplyDecision {
    if (teamMembers == null) {
        return TeamMemberApplyDecision(
            shouldApply = false,
            lastRenderedLevel = lastRenderedLevel,
            lastRenderedPage = lastRenderedPage,
            shouldResetList = false
        )
    }
    if (membersLevel != selectedLevel) {
        return TeamMemberApplyDecision(
            shouldApply = false,
            lastRenderedLevel = lastRenderedLevel,
            lastRenderedPage = lastRenderedPage,
            shouldResetList = false
        )
    }
    // This page check runs only when the level is unchanged, so a new level that matches the
    // selection is always applied.
    if (membersLevel == lastRenderedLevel && !shouldApplyPageData(lastRenderedPage, currentPage)) {
        return TeamMemberApplyDecision(
            shouldApply = false,
            lastRenderedLevel = lastRenderedLevel,
            lastRenderedPage = lastRenderedPage,
            shouldResetList = false
        )
    }
    // shouldResetList is true for page 1 or lower, which tells the caller to start the list
    // afresh.
    return TeamMemberApplyDecision(
        shouldApply = true,
        lastRenderedLevel = membersLevel,
        lastRenderedPage = currentPage,
        shouldResetList = currentPage <= 1
    )
}

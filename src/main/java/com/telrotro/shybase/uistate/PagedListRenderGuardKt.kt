/*
 * Decides whether a loaded page's data should be applied by comparing it with the last applied
 * page number, and returns the number to keep.
 */
@file:JvmName("PagedListRenderGuardKt")

package com.telrotro.shybase.uistate

fun shouldApplyPageData(lastAppliedPage: Int, currentPage: Int): Boolean {
    return lastAppliedPage != currentPage
}

fun evaluatePageApply(lastAppliedPage: Int, currentPage: Int): PageApplyDecision {
    return if (shouldApplyPageData(lastAppliedPage, currentPage)) {
        PageApplyDecision(shouldApply = true, nextAppliedPage = currentPage)
    } else {
        // For example, last 3 and current 3 give no apply and keep 3, while current 4, or a lower
        // 2, applies and records that page.
        PageApplyDecision(shouldApply = false, nextAppliedPage = lastAppliedPage)
    }
}

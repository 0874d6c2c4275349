/*
 * Holds whether a page's data should be applied and which page number to record next.
 */
package com.telrotro.shybase.uistate

data class PageApplyDecision(
    val shouldApply: Boolean,
    val nextAppliedPage: Int,
)

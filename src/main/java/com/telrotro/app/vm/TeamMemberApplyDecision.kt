/*
 * Holds the outcome of deciding whether and how to apply a team member page.
 */
package com.telrotro.app.vm

data class TeamMemberApplyDecision(
    val shouldApply: Boolean,
    val lastRenderedLevel: Int,
    val lastRenderedPage: Int,
    val shouldResetList: Boolean,
)

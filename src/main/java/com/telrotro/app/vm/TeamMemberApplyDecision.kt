package com.telrotro.app.vm

/**
 * Result of deciding whether a team member page should be applied, and which level and page become
 * rendered next.
 */
internal data class TeamMemberApplyDecision(
    val shouldApply: Boolean,
    val nextRenderedLevel: Int,
    val nextRenderedPage: Int,
    val resetList: Boolean,
)

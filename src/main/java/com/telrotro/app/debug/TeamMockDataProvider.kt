/*
 * Builds fixed fake team figures and paged member lists from three per-level counts, 45, 12 and 3.
 * Because both use the same counts, the totals in teamInfo agree with the paging in teamMembers,
 * for example a total invite count of 60.
 */
package com.telrotro.app.debug

import com.telrotro.shybase.model.TeamInfo
import com.telrotro.shybase.model.TeamMemberItem
import com.telrotro.shybase.model.TeamMemberPage

/** Made-up team data for the team screen, used while [enabled] is on (debug long press). */
object TeamMockDataProvider {
    /**
     * Volatile, so a toggle made on one thread is seen by readers on another.
     */
    @Volatile
    var enabled = false

    private const val PAGE_SIZE = 20
    private val levelCounts = intArrayOf(45, 12, 3)

    fun teamInfo(): TeamInfo = TeamInfo(
        inviteCode = "MOCK8888",
        totalInviteCount = levelCounts.sum(),
        todayNewCount = 2,
        level1Count = levelCounts[0],
        level2Count = levelCounts[1],
        level3Count = levelCounts[2],
    )

    fun teamMembers(page: Int, level: Int): TeamMemberPage {
        val total = levelCounts.getOrElse(level - 1) { 0 }
        // Pages start at 1, and page 0 or below is treated as 1. A level outside 1 to 3 gets total
        // 0 and an empty list.
        val from = (page - 1).coerceAtLeast(0) * PAGE_SIZE
        // For example, level 1 page 3 gives from 40 and indices 40 until min(60, 45), which is
        // five members. hasMore is then 45 < 45, which is false.
        val list = (from until minOf(from + PAGE_SIZE, total)).map { i ->
            TeamMemberItem(
                uid = "mock_${level}_$i",
                nickname = "成员$level-${i + 1}",
                phone = "138%08d".format(level * 1000 + i),
                level = level,
                createdAt = 1_700_000_000_000L - i * 3_600_000L,
            )
        }
        return TeamMemberPage(list = list, total = total, hasMore = from + list.size < total)
    }
}

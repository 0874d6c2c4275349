/*
 * Renders the team screen: the invite code with a copy button, invite totals, the user's level
 * badge and a paged member list for the selected invite level. initView wires the tabs, the copy
 * button and a scroll listener. Each onResume calls reloadTeamData, which resets the local paging
 * state and asks the view model for team info, optionally user info, and page 1 of members.
 * initObserve draws the uiState and the UserCache user flow. Each member page goes through
 * evaluateTeamMemberPageApply, which decides whether to ignore, append or replace, and a posted
 * bottom check may request the next page. memberList, selectedLevel and the two lastRendered
 * markers are shared state and are always reset together.
 */
package com.telrotro.app.ui.team

import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.FragmentTeamBinding
import com.telrotro.app.databinding.ItemTeamMemberBinding
import com.telrotro.app.debug.TeamDebugHostUi
import com.telrotro.app.vm.TeamUiState
import com.telrotro.app.vm.TeamViewModel
import com.telrotro.app.vm.evaluateTeamMemberPageApply
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.TeamMemberItem
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.uistate.PageStatusViews
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.avatarUrlStableKey
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyTxt
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.toTimeStr
import kotlinx.coroutines.launch

/**
 * 团队 Fragment。
 * 展示邀请码、邀请统计及分级团队成员列表，滚动到底部附近时自动加载更多。
 */
class TeamFragment : ShyBaseFragment<TeamViewModel, FragmentTeamBinding>() {
    /**
     * Rows gathered across the pages of the selected level; the adapter only sees a copy of this
     * list, made on each render.
     */
    private val memberList = mutableListOf<TeamMemberItem>()
    /**
     * Level and page of the last applied member result, with 0 meaning nothing applied yet; both
     * are passed to evaluateTeamMemberPageApply so it can judge an incoming page against what is
     * already on screen.
     */
    private var lastRenderedMemberLevel: Int = 0
    private var lastRenderedMemberPage: Int = 0
    /**
     * Current tab level, 1 to 3, starting at level 1.
     */
    private var selectedLevel: Int = 1
    /**
     * Stable key of the badge image last requested, so repeated user emissions with the same badge
     * do not reload it.
     */
    private var lastLevelBadgeUrlLoaded: String? = null

    companion object {
        fun newInstance(): TeamFragment = TeamFragment()
    }

    override fun FragmentTeamBinding.initView() {
        mainTabTitleBar.tvTitleBarTitle.text = getString(R.string.nav_tab_team)
        // The back arrow is shown only when the host is TeamActivity, where it finishes the
        // activity.
        val isOnTeamActivity = requireActivity() is TeamActivity
        mainTabTitleBar.ivTitleBarLeft.apply {
            visibility = if (isOnTeamActivity) View.VISIBLE else View.GONE
            if (isOnTeamActivity) {
                setColorFilter(ContextCompat.getColor(requireContext(), android.R.color.white))
                click { requireActivity().finish() }
            }
        }
        rvMembers.linear().setup {
            addType<TeamMemberItem>(R.layout.item_team_member)
            // Each row shows a masked phone number or a nickname, plus the best available invite
            // time.
            onBind {
                val item = getModel<TeamMemberItem>()
                val itemBinding = getBinding<ItemTeamMemberBinding>()
                itemBinding.tvInvitedUser.text = maskPhoneOrName(item.phone, item.nickname)
                itemBinding.tvInviteTime.text = resolveInviteTime(item)
            }
        }

        tvCopy.click {
            // Copies whatever the code view shows; the observer hides this button when the invite
            // code is blank.
            val code = tvInviteCode.text.toString()
            code.copyTxt(requireContext())
            getString(R.string.mine_invite_copy).showToast()
        }
        // The three tab handlers share one pattern: a tap on the active level is ignored.
        // Otherwise the rows and rendered markers are cleared so that page 1 of the new level
        // counts as a fresh list, and page 1 is requested. The adapter keeps the old rows until
        // that result is rendered.
        tvTabLevelOne.click {
            if (selectedLevel == 1) return@click
            selectedLevel = 1
            applyTabStyle()
            memberList.clear()
            lastRenderedMemberLevel = 0
            lastRenderedMemberPage = 0
            binding.tvNoMore.visibility = View.GONE
            viewModel.fetchMembers(page = 1, level = selectedLevel)
        }
        tvTabLevelTwo.click {
            if (selectedLevel == 2) return@click
            selectedLevel = 2
            applyTabStyle()
            memberList.clear()
            lastRenderedMemberLevel = 0
            lastRenderedMemberPage = 0
            binding.tvNoMore.visibility = View.GONE
            viewModel.fetchMembers(page = 1, level = selectedLevel)
        }
        tvTabLevelThree.click {
            if (selectedLevel == 3) return@click
            selectedLevel = 3
            applyTabStyle()
            memberList.clear()
            lastRenderedMemberLevel = 0
            lastRenderedMemberPage = 0
            binding.tvNoMore.visibility = View.GONE
            viewModel.fetchMembers(page = 1, level = selectedLevel)
        }
        // Resource booleans switch the optional rows; with three levels off, the third tab stays
        // hidden and applyTabStyle skips it.
        llMyLevelRow.visibility = if (resources.getBoolean(R.bool.feature_team_show_my_level)) View.VISIBLE else View.GONE
        llMyTeamRow.visibility = if (resources.getBoolean(R.bool.feature_team_invite_show_team_row)) View.VISIBLE else View.GONE
        val showThreeLevels = resources.getBoolean(R.bool.feature_team_three_levels)
        tvTabLevelThree.visibility = if (showThreeLevels) View.VISIBLE else View.GONE
        val showInviteStats = resources.getBoolean(R.bool.feature_team_invite_show_stats)
        vInviteStatsDivider.visibility = if (showInviteStats) View.VISIBLE else View.GONE
        llInviteStats.visibility = if (showInviteStats) View.VISIBLE else View.GONE
        applyTabStyle()
        setupAutoLoadMoreOnScroll()

        // 调试：长按标题栏标题绑定 Mock 数据入口，回调时重新加载团队数据。
        TeamDebugHostUi.bindMockDataTitleLongPress(mainTabTitleBar.tvTitleBarTitle) {
            reloadTeamData()
        }
    }

    override fun initObserve() {
        lifecycleScope.launch {
            // The user flow is collected only while the fragment is at least STARTED. A null user
            // clears the badge key so that the badge loads again for the next user.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                UserCache.instance.userFlow.collect { userInfo ->
                    if (userInfo == null) {
                        lastLevelBadgeUrlLoaded = null
                        return@collect
                    }
                    bindMyLevelBadge(userInfo.userLevelInfo?.detailPic)
                }
            }
        }
        collectUiState(viewModel.uiState) { state ->
            PageStatusViews.bind(state.pageStatus, listOf(binding.rvMembers), binding.tvEmpty)

            state.teamInfo?.let { team ->
                val inviteCode = team.inviteCode.ifBlank { team.shortNo }
                val level1 = team.level1Count.ifZero { team.levelOneCount }
                val level2 = team.level2Count.ifZero { team.levelTwoCount }
                val level3 = team.level3Count.ifZero { team.levelThreeCount }

                binding.tvInviteCode.text = inviteCode.ifBlank { "-" }
                // 邀请码为空时不显示复制按钮
                binding.tvCopy.visibility = if (inviteCode.isNullOrBlank()) View.GONE else View.VISIBLE
                // The total tries totalInviteCount, then inviteTotal, then the sum of the levels:
                // 0, 0 and levels 3/2/1 give 6.
                val teamTotalCount = team.totalInviteCount.ifZero { team.inviteTotal }.ifZero { level1 + level2 + level3 }
                binding.tvMyTeamCount.text = getString(R.string.team_member_count_fmt, teamTotalCount)
                binding.tvInviteTotal.text = teamTotalCount.toString()
                binding.tvInviteToday.text = team.todayNewCount.ifZero { team.todayNew }.toString()
                // The stats line lists two or three level counts, matching the number of visible
                // tabs.
                binding.tvInviteLevel.text = if (resources.getBoolean(R.bool.feature_team_three_levels)) {
                    "$level1/$level2/$level3"
                } else {
                    "$level1/$level2"
                }
                binding.tvTabLevelOne.text = getString(R.string.team_tab_level_one_count, level1)
                binding.tvTabLevelTwo.text = getString(R.string.team_tab_level_two_count, level2)
                if (resources.getBoolean(R.bool.feature_team_three_levels)) {
                    binding.tvTabLevelThree.text = getString(R.string.team_tab_level_three_count, level3)
                }
            }

            // Member results are applied only when the evaluator approves them; otherwise the list
            // stays unchanged.
            state.teamMembers?.let { result ->
                val apply = evaluateTeamMemberPageApply(
                    state.membersLevel,
                    state.currentPage,
                    result,
                    selectedLevel,
                    lastRenderedMemberLevel,
                    lastRenderedMemberPage
                )
                if (!apply.shouldApply) return@let
                // On a reset, the previous rows are dropped before the new page is appended, and
                // the markers then advance to the applied level and page.
                if (apply.shouldResetList) memberList.clear()
                memberList.addAll(result.list)
                lastRenderedMemberLevel = apply.lastRenderedLevel
                lastRenderedMemberPage = apply.lastRenderedPage
                binding.rvMembers.bindingAdapter.setModels(memberList.toList())
                // Posted so the check runs after the new rows are laid out; if the content is
                // still shorter than the screen, this can request more pages until the view fills
                // or hasMore becomes false.
                binding.teamScrollView.post {
                    maybeLoadNextPageIfNearBottom()
                }
            }

            bindNoMoreFooter(state)
        }
    }

    /** 「没有更多了」：pageStatus 为 1 且无更多数据时显示；空列表不显示 */
    private fun bindNoMoreFooter(state: TeamUiState) {
        // The footer appears only for loaded content with no more pages, and never for an empty
        // list.
        val show = state.pageStatus == PageStatus.CONTENT &&
            !state.hasMore &&
            memberList.isNotEmpty()
        binding.tvNoMore.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 每次回到前台时重新拉取团队数据，保证邀请码与成员列表为最新。
     */
    override fun onResume() {
        super.onResume()
        // Every return to the foreground resets the list and scroll position and fetches again
        // from page 1 of the current tab.
        reloadTeamData()
    }

    /**
     * 清空旧成员列表，重新请求团队信息，并从第 1 页重新请求成员。
     */
    private fun reloadTeamData() {
        memberList.clear()
        lastRenderedMemberLevel = 0
        lastRenderedMemberPage = 0
        // View resets are skipped when no binding is available, but the fetches below still run.
        bindingOrNull?.let {
            it.rvMembers.bindingAdapter.setModels(emptyList())
            it.tvNoMore.visibility = View.GONE
            it.teamScrollView.scrollTo(0, 0)
        }
        viewModel.fetchTeamInfo()
        // User info is fetched only when the level row is enabled; the badge is filled from the
        // UserCache flow.
        if (resources.getBoolean(R.bool.feature_team_show_my_level)) {
            viewModel.fetchUserInfo()
        }
        viewModel.fetchMembers(page = 1, level = selectedLevel)
    }

    private fun bindMyLevelBadge(detailPic: String?) {
        if (!resources.getBoolean(R.bool.feature_team_show_my_level)) return
        // A blank badge URL clears the image and the key, so a later non-blank URL always loads.
        if (detailPic.isNullOrBlank()) {
            lastLevelBadgeUrlLoaded = null
            binding.ivMyLevelBadge.setImageDrawable(null)
            return
        }
        // The comparison uses the stable key instead of the raw URL, so URLs that map to the same
        // key do not start a new load.
        val stableKey = detailPic.avatarUrlStableKey()
        if (stableKey == lastLevelBadgeUrlLoaded) return
        lastLevelBadgeUrlLoaded = stableKey
        binding.ivMyLevelBadge.loadImg(
            detailPic,
            phResId = 0,
            onError = null,
            imageLoadScene = "business_image",
            imageLoadExtra = mapOf("businessImageType" to "team_level_badge")
        )
    }

    private fun applyTabStyle() {
        // Tab views are paired with their level number, and the third pair is added only when
        // three levels are enabled.
        val levelItems = buildList {
            add(1 to binding.tvTabLevelOne)
            add(2 to binding.tvTabLevelTwo)
            if (resources.getBoolean(R.bool.feature_team_three_levels)) {
                add(3 to binding.tvTabLevelThree)
            }
        }
        levelItems.forEach { (level, view) ->
            val selected = selectedLevel == level
            view.background = ContextCompat.getDrawable(
                requireContext(),
                if (selected) R.drawable.bg_team_tab_selected else R.drawable.bg_team_tab_normal
            )
            view.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (selected) io.openim.android.ouicore.R.color.color_E60012
                    else io.openim.android.ouicore.R.color.color_666666
                )
            )
        }
    }

    private fun FragmentTeamBinding.setupAutoLoadMoreOnScroll() {
        // Every scroll change runs the bottom check; it has no debounce of its own.
        teamScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            maybeLoadNextPageIfNearBottom()
        })
    }

    private fun maybeLoadNextPageIfNearBottom() {
        // This can run from a posted runnable after the view is gone, so it bails out without a
        // binding or when not added.
        if (bindingOrNull == null) return
        if (!isAdded) return
        val state = viewModel.uiState.value
        if (state.pageStatus != PageStatus.CONTENT || !state.hasMore) return

        val target = bindingOrNull ?: return
        val scrollView = target.teamScrollView
        val child = scrollView.getChildAt(0) ?: return
        // Pixels left below the viewport. With a child bottom of 3000, a height of 1800 and
        // scrollY of 1100, remain is 100; at density 3 the limit is 144, so the next page is
        // requested.
        val remain = child.bottom - (scrollView.height + scrollView.scrollY)
        if (remain <= dp(48)) {
            viewModel.fetchNextPage()
        }
    }

    /**
     * Converts dp to pixels, truncating: 48 dp at density 2.75 gives 132.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private fun resolveInviteTime(item: TeamMemberItem): String {
        // Priority runs registerTime, then inviteTime, then a formatted createdAt when it is
        // positive, then "-".
        return when {
            item.registerTime.isNotBlank() -> item.registerTime
            item.inviteTime.isNotBlank() -> item.inviteTime
            item.createdAt > 0L -> item.createdAt.toTimeStr()
            else -> "-"
        }
    }

    private fun maskPhoneOrName(phone: String, nickname: String): String {
        return when {
            // 手机号做脱敏；非手机号时回退昵称，再回退原 phone，避免空值
            phone.length >= 11 -> phone.take(3) + "****" + phone.takeLast(4)
            nickname.isNotBlank() -> nickname
            phone.isNotBlank() -> phone
            else -> "-"
        }
    }

    /**
     * Zero is treated as missing, so a genuine zero count also falls through to the alternate
     * field.
     */
    private inline fun Int.ifZero(fallback: () -> Int): Int = if (this == 0) fallback() else this
}

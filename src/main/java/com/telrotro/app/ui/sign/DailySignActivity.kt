/*
 * Drives a daily sign-in screen that, once an optional real-name check passes, builds its views
 * and asks the view model for user, sign, calendar and record data on each resume, then redraws
 * everything from every CONTENT emission of the view model's UI state. Boolean resource flags,
 * each read once on first use, pick between a grid style and a plain style and choose which
 * amounts and labels the header, calendar cells, record rows and success dialog show. The calendar
 * is rebuilt from scratch on every bind as rows of seven cells laid out Monday first. When the
 * month is moved, the list is scrolled near its end, or a cell or button is tapped, the code calls
 * back into the view model; a sign result then disables the button and may open a reward dialog.
 * Mutable state kept across calls is the shown month, the current cell bindings, the open
 * level-rule dialog and the latest reward rule text.
 */
package com.telrotro.app.ui.sign

import android.app.Dialog
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityDailySignBinding
import com.telrotro.app.databinding.ItemSignDayBinding
import com.telrotro.app.databinding.ItemSignDayGxtBinding
import com.telrotro.app.databinding.ItemSignRecordBinding
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.SignViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.SignInfo
import com.telrotro.shybase.model.SignRecordDay
import com.telrotro.shybase.model.SignRecordItem
import com.telrotro.shybase.model.SignResult
import com.telrotro.shybase.model.SignSummary
import com.telrotro.shybase.model.UserLevelInfo
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.uistate.PageStatusViews
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.loadImg
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.max

/**
 * 每日签到页。
 */
class DailySignActivity : ShyBaseActivity<SignViewModel, ActivityDailySignBinding>() {
    /**
     * Cell bindings for the plain-style calendar; rebuildCalendarViews clears both lists and
     * refills only the one matching useGxtStyle, so the other stays empty.
     */
    private val signDayViews = mutableListOf<ItemSignDayBinding>()
    private val signDayGxtViews = mutableListOf<ItemSignDayGxtBinding>()
    /**
     * Month the calendar shows; it starts at the current moment and is shifted only by the arrow
     * buttons, and only its year and month are ever read.
     */
    private val calendarMonth = Calendar.getInstance()
    /**
     * Each flag reads a boolean resource once, on first access, so it stays fixed for the life of
     * the activity.
     */
    private val useGxtStyle by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_gxt_style)
    }
    private val showRewardRuleEntry by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_reward_rule)
    }
    private val topUseReceivedAmount by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_top_received_amount)
    }
    private val calendarRewardUseCash by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_calendar_reward_cash)
    }
    private val calendarMakeupEnabled by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_calendar_makeup)
    }
    private val showLevelCard by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_show_level_card)
    }
    private val recordUseCashAccountText by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_record_cash_account_text)
    }
    private val recordUseCashRewardOnly by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_record_cash_reward_only)
    }
    private val recordUseCombinedReward by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_record_combined_reward)
    }
    private val successUseCashReward by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_success_cash_reward)
    }
    private val successUseSignPageTip by lazy {
        resources.getBoolean(R.bool.feature_daily_sign_success_sign_page_tip)
    }
    /**
     * Level-rule dialog while it is open; the dismiss listener clears it so later state emissions
     * stop writing into a dismissed dialog.
     */
    private var ruleDialog: Dialog? = null
    /**
     * Set only at the end of setupSignPage, so onResume fetches nothing while the real-name check
     * is still blocking setup.
     */
    private var signPageReady = false
    /**
     * Latest activity text from the sign summary; empty until the first sign info is bound, and
     * the reward-rule dialog falls back to a placeholder string in that case.
     */
    private var rewardRuleContent: String = ""

    companion object {
        private const val REWARD_RULE_TITLE_TAG = "daily_sign_reward_rule"
    }

    override fun ActivityDailySignBinding.initView() {
        // When the gate is on, page setup waits for the verified callback, and a blocked check
        // closes the activity without building anything.
        if (RealNameVerificationGuard.isGateEnabled(this@DailySignActivity)) {
            RealNameVerificationGuard.ensureVerified(
                host = this@DailySignActivity,
                onVerified = { setupSignPage(this@initView) },
                onBlocked = { finish() }
            )
        } else {
            setupSignPage(this)
        }
    }

    /**
     * Wires every listener and adapter once; the observer and onResume depend on the views and the
     * record adapter set up here.
     */
    private fun setupSignPage(activityBinding: ActivityDailySignBinding) {
        activityBinding.immersiveTitle.tvTitleBarTitle.setText(R.string.daily_sign_title)
        // The transparent title bar with white title and back icon applies only when this feature
        // flag is set.
        if (resources.getBoolean(R.bool.feature_daily_sign)) {
            ImmersiveTitleBarHelper.applyTransparentMode(activityBinding.immersiveTitle.root)
            activityBinding.immersiveTitle.tvTitleBarTitle.setTextColor(
                ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF)
            )
            activityBinding.immersiveTitle.ivTitleBarLeft.setColorFilter(
                ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF)
            )
        }
        updateCalendarMonthText()

        // Record rows are bound from SignRecordItem models; bindSignInfo replaces the list
        // wholesale with signInfo.records.
        activityBinding.rvSignRecords.linear().setup {
            addType<SignRecordItem>(R.layout.item_sign_record)
            onBind {
                val binding = getBinding<ItemSignRecordBinding>()
                val model = getModel<SignRecordItem>()
                binding.tvRecordTime.text = model.createdAt.ifBlank { "-" }
                // With the cash-account flag on, every row shows the same fixed status text
                // whatever statusName holds.
                binding.tvRecordStatus.text = if (recordUseCashAccountText) {
                    getString(R.string.daily_sign_record_cash_account)
                } else {
                    model.statusName.ifBlank { getString(R.string.daily_sign_status_normal) }
                }
                when {
                    recordUseCombinedReward -> {
                        binding.tvRecordSalary.visibility = View.VISIBLE
                        binding.tvRecordSalary.text = formatCombinedRecordReward(model)
                        binding.tvRecordBond.visibility = View.GONE
                    }
                    recordUseCashRewardOnly -> {
                        binding.tvRecordSalary.visibility = View.VISIBLE
                        binding.tvRecordSalary.text = getString(
                            R.string.daily_sign_reward_cash_fmt,
                            formatRewardAmount(model.salaryAmount)
                        )
                        binding.tvRecordBond.visibility = View.GONE
                    }
                    else -> {
                        binding.tvRecordSalary.visibility =
                            if (model.salaryAmount > 0 || model.scoreAmount > 0) View.VISIBLE else View.GONE
                        binding.tvRecordSalary.text = if (model.scoreAmount > 0) {
                            getString(
                                R.string.daily_sign_reward_points_fmt,
                                formatRewardAmount(model.scoreAmount)
                            )
                        } else {
                            getString(
                                R.string.daily_sign_reward_cash_fmt,
                                formatRewardAmount(model.salaryAmount)
                            )
                        }
                        // In the default layout the bond amount gets its own line, hidden unless
                        // bondAmount is above zero.
                        binding.tvRecordBond.visibility =
                            if (model.bondAmount > 0) View.VISIBLE else View.GONE
                        binding.tvRecordBond.text = getString(
                            R.string.daily_sign_reward_bond_fmt,
                            formatRewardAmount(model.bondAmount)
                        )
                    }
                }
            }
        }

        activityBinding.layoutLevelCard.visibility =
            if (showLevelCard) View.VISIBLE else View.GONE
        setupRewardRuleEntry(activityBinding)
        // Each tap opens a fresh dialog and fills it at once, which shows the loading text while
        // no level list is in state; the level list is then requested, and initObserve rewrites
        // the text on each later emission.
        activityBinding.tvLevelRule.click {
            ruleDialog = showSimpleDialog(R.layout.dialog_daily_sign_rule)
            bindRuleDialogContent(ruleDialog)
            ruleDialog?.findViewById<View>(R.id.ivSignRuleClose)?.setOnClickListener {
                ruleDialog?.dismiss()
            }
            ruleDialog?.setOnDismissListener {
                ruleDialog = null
            }
            viewModel.fetchVipLevelList()
        }

        activityBinding.tvSignNow.click {
            // The disabled state set by bindSignInfo or markSignedSuccess also blocks taps that
            // still reach this listener.
            if (!activityBinding.tvSignNow.isEnabled) return@click
            viewModel.signIn()
        }

        activityBinding.ivCalendarPrev.click {
            // Calendar.add rolls across years, so going back from January lands on December of the
            // previous year before the new month is fetched.
            calendarMonth.add(Calendar.MONTH, -1)
            updateCalendarMonthText()
            viewModel.fetchSignCalendar(formatCalendarMonth())
        }

        activityBinding.ivCalendarNext.click {
            calendarMonth.add(Calendar.MONTH, 1)
            updateCalendarMonthText()
            viewModel.fetchSignCalendar(formatCalendarMonth())
        }

        // Paging trigger for the record list; it fires on every scroll event inside the bottom
        // band, so fetchNextSignRecordPage may be called several times in a row.
        activityBinding.dailySignScrollView.setOnScrollChangeListener { scrollView, _, scrollY, _, _ ->
            val nestedScrollView = scrollView as? ScrollView ?: return@setOnScrollChangeListener
            val child = nestedScrollView.getChildAt(0) ?: return@setOnScrollChangeListener
            // Distance left to scroll: content height minus viewport height minus offset; for
            // example 3000 - 1800 - 1000 = 200 px, which is within 80 dp on a 2.75-density screen
            // (220 px), so the next page is requested.
            val remain = child.height - nestedScrollView.height - scrollY
            if (remain <= dp(80)) {
                viewModel.fetchNextSignRecordPage()
            }
        }
        signPageReady = true
    }

    override fun onResume() {
        super.onResume()
        // Skipped until setupSignPage has finished, so a resume during a pending real-name check
        // triggers no requests.
        if (!signPageReady) return
        // 返回页面时刷新用户等级和签到状态。
        viewModel.fetchUserInfo()
        viewModel.fetchSignInfo()
        viewModel.fetchSignCalendar(formatCalendarMonth())
        // refresh = true asks for the record list from the start, separate from the paging calls
        // made by the scroll listener.
        viewModel.fetchSignRecordList(refresh = true)
    }

    override fun initObserve() {
        // Non-content statuses only switch which views are visible; all binding below runs only
        // for PageStatus.CONTENT.
        collectUiState(viewModel.uiState) { ui ->
            PageStatusViews.bind(
                pageStatus = ui.pageStatus,
                contentViews = listOf(binding.dailySignScrollView)
            )
            if (ui.pageStatus != PageStatus.CONTENT) return@collectUiState
            bindSignInfo(ui.signInfo)
            val level = ui.userInfo?.userLevelInfo
            bindLevelBadge(level?.detailPic)
            // Rebuilding the open rule dialog on every emission lets the level list requested by
            // the rule button show up once it reaches the state.
            bindRuleDialogContent(ruleDialog)
        }
        // Sign results come from a separate observable, so the success path runs once per result
        // and not on every UI state emission.
        viewModel.signResult.observe(this) { result ->
            showSuccessDialog(result)
        }
    }

    private fun bindSignInfo(signInfo: SignInfo) {
        // Stored for the reward-rule dialog, which reads it when it is opened.
        rewardRuleContent = signInfo.summary.activityContent
        // The grid style shows a combined score and equity total plus a highlighted streak; the
        // plain style fills streak, total days, balances and the top amount.
        if (useGxtStyle) {
            findOptionalTextView(R.id.tvTopReceived)?.text = formatCombinedReward(
                score = signInfo.summary.totalScore,
                equity = signInfo.summary.totalEquityAward
            )
            bindGxtContinueDays(signInfo.summary.continuousDays)
        } else {
            binding.tvContinueDays.text = getString(
                R.string.daily_sign_continue_days_fmt,
                signInfo.summary.continuousDays
            )
            binding.tvTotalDays.text = getString(
                R.string.daily_sign_total_days_fmt,
                signInfo.summary.totalDays
            )
            // toInt drops the fractional part, so a bond balance of 12.9 shows as 12.
            binding.tvBondBalance.text = signInfo.summary.bondBalance.toInt().toString()
            binding.tvScoreBalance.text = "%.2f".format(signInfo.summary.scoreBalance)
            // These two views are looked up by id and set only when present in the current layout.
            binding.root.findViewById<TextView>(R.id.tvTopScore)?.text = "%.2f".format(
                if (topUseReceivedAmount) {
                    signInfo.summary.totalBalanceAward
                } else {
                    signInfo.summary.scoreBalance
                }
            )
            binding.root.findViewById<TextView>(R.id.tvTopAmountLabel)?.setText(
                if (topUseReceivedAmount) {
                    R.string.daily_sign_top_received
                } else {
                    R.string.daily_sign_top_score_balance
                }
            )
        }
        // Calendar cells are redrawn on each bind, using the summary for today's signed state and
        // the reward text.
        renderSignTrack(signInfo.summary, signInfo.calendarDays)
        binding.rvSignRecords.bindingAdapter.models = signInfo.records
        binding.tvRecordEmpty.visibility = if (signInfo.records.isEmpty()) View.VISIBLE else View.GONE
        val signedToday = signInfo.summary.signedToday
        // The button enabled state, alpha and label all follow summary.signedToday, so a later
        // bind can re-enable it if the server reports today as unsigned.
        binding.tvSignNow.isEnabled = !signedToday
        binding.tvSignNow.alpha = if (signedToday) 0.6f else 1f
        binding.tvSignNow.text = getString(
            if (signedToday) R.string.daily_sign_done_today else R.string.daily_sign_go_now
        )
    }

    private fun showSuccessDialog(result: SignResult) {
        // The button is locked before the reward check, so it is disabled even when only a toast
        // is shown.
        markSignedSuccess(result)
        // Silver and gold counts also count as a reward here and lead to the dialog, even though
        // formatSuccessReward prints only score, bond and salary.
        if (!hasReward(result)) {
            toast(getString(R.string.daily_sign_success_toast))
            return
        }
        val dialog = showSimpleDialog(R.layout.dialog_daily_sign_success)
        dialog.findViewById<TextView>(R.id.tvSignRewardValue)?.text = formatSuccessReward(result)
        dialog.findViewById<TextView>(R.id.tvSignSuccessTip)?.setText(
            if (successUseSignPageTip) {
                R.string.daily_sign_success_sign_page_tip
            } else {
                R.string.daily_sign_success_wallet_tip
            }
        )
        dialog.findViewById<TextView>(R.id.tvSignReceive)?.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Sets the same "signed today" look as bindSignInfo without waiting for a new sign info
     * emission.
     */
    private fun markSignedSuccess(result: SignResult) {
        binding.tvSignNow.isEnabled = false
        binding.tvSignNow.alpha = 0.6f
        binding.tvSignNow.text = getString(R.string.daily_sign_done_today)
        // User info is requested again only when the result carries a positive level.
        if (result.userLevel > 0) {
            viewModel.fetchUserInfo()
        }
    }

    /**
     * True when any of the five amounts is positive; all zero or negative means a toast instead of
     * the dialog.
     */
    private fun hasReward(result: SignResult): Boolean {
        return result.bondAmount > 0 ||
            result.scoreAmount > 0 ||
            result.salaryAmount > 0 ||
            result.silverCount > 0 ||
            result.goldCount > 0
    }

    /**
     * Priority: grid style shows score and bond through formatCombinedReward, then the cash flag
     * shows salary only, otherwise the full format lists bond and score truncated to whole numbers
     * plus salary with two decimals.
     */
    private fun formatSuccessReward(result: SignResult): String {
        if (useGxtStyle) {
            return formatCombinedReward(result.scoreAmount, result.bondAmount)
        }
        if (successUseCashReward) {
            return getString(
                R.string.daily_sign_reward_combined_cash_fmt,
                formatRewardAmount(result.salaryAmount)
            )
        }
        return getString(
            R.string.daily_sign_reward_combined_full_fmt,
            result.bondAmount.toInt(),
            result.scoreAmount.toInt(),
            "%.2f".format(result.salaryAmount)
        )
    }

    private fun bindLevelBadge(detailPic: String?) {
        // A null or blank picture clears the image, so a badge from an earlier user state does not
        // stay on screen.
        if (detailPic.isNullOrBlank()) {
            binding.ivLevelBadge.setImageDrawable(null)
            return
        }
        binding.ivLevelBadge.loadImg(
            url = detailPic,
            imageLoadScene = "business_image",
            imageLoadExtra = mapOf("businessImageType" to "daily_sign_level_badge")
        )
    }

    /**
     * A non-empty month list gets the full calendar for the active style; an empty list gives no
     * cells in the grid style and a seven-day streak strip in the plain style.
     */
    private fun renderSignTrack(summary: SignSummary, calendarDays: List<SignRecordDay>) {
        if (calendarDays.isNotEmpty()) {
            if (useGxtStyle) {
                renderGxtCalendarTrack(summary, calendarDays)
            } else {
                renderCalendarTrack(summary, calendarDays)
            }
            return
        }
        if (useGxtStyle) {
            rebuildCalendarViews(0)
            return
        }
        val daysToShow = 7
        rebuildCalendarViews(daysToShow)
        // The streak fills cells from the left, capped at the seven cells; with continuousDays = 3
        // and today unsigned, cells 1 to 3 show as signed and cell 4 (index 3) as pending.
        val signedCount = summary.continuousDays.coerceIn(0, signDayViews.size)
        val firstPendingIndex = when {
            // No pending cell once today is signed or the whole week is already filled by the
            // streak.
            summary.signedToday || signedCount >= signDayViews.size -> -1
            else -> signedCount
        }
        // Every signed cell shows today's reward amount, not an amount per day.
        val rewardText = formatCalendarReward(summary, showPlusPrefix = true)

        signDayViews.forEachIndexed { index, item ->
            item.tvDayNumber.text = (index + 1).toString()
            val signed = index < signedCount
            val pending = index == firstPendingIndex
            item.ivDayStatus.setImageResource(
                when {
                    signed -> R.drawable.ic_sign_day_signed
                    pending -> R.drawable.ic_sign_day_pending
                    else -> R.drawable.ic_sign_day_normal
                }
            )
            item.tvDayReward.text = when {
                signed -> rewardText
                pending -> getString(R.string.daily_sign_go_now_multiline)
                else -> getString(R.string.daily_sign_pending)
            }
            item.tvDayReward.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (signed || pending) {
                        io.openim.android.ouicore.R.color.color_E60012
                    } else {
                        io.openim.android.ouicore.R.color.color_666666
                    }
                )
            )
        }
    }

    /** GXT 风格月历：按今日未签、已签、漏签和其他日期四种状态渲染日期格。 */
    private fun renderGxtCalendarTrack(summary: SignSummary, calendarDays: List<SignRecordDay>) {
        // Dates are compared as "yyyy-MM-dd" strings; the fixed-width format makes string order
        // match calendar order, so "<" means an earlier day.
        val today = currentDate()
        val monthPrefix = formatCalendarMonth()
        // Sorting by date string and then day number puts the cells in calendar order whatever
        // order the server sent.
        val sortedDays = calendarDays.sortedWith(compareBy({ it.date }, { it.day }))
        val firstDate = sortedDays.firstOrNull()?.date
        val leadingBlank = firstDate?.let { calendarLeadingBlankCount(it) } ?: 0
        // Cells are padded up to whole weeks; with 2 leading blanks and 30 days there are 32
        // cells, (32 + 6) / 7 = 5 rows, 35 cells, and at least one row is always built.
        val totalCells = leadingBlank + sortedDays.size
        val padded = ((totalCells + 6) / 7) * 7
        rebuildCalendarViews(max(padded, 7))

        val todayStatus = getString(R.string.daily_sign_gxt_day_today)

        signDayGxtViews.forEachIndexed { index, item ->
            val dateStr = sortedDays.getOrNull(index - leadingBlank)
            if (dateStr != null) {
                val day = dateStr.date.take(10)
                val isSigned = dateStr.isSign == 1
                val isToday = day == today
                val isPast = day.isNotBlank() && day < today
                // Days from another month stay in the grid but are dimmed to 30% alpha.
                val isOutsideMonth = day.isNotBlank() && !day.startsWith(monthPrefix)

                item.root.visibility = View.VISIBLE
                item.tvDayNumber.text = if (dateStr.day > 0) dateStr.day.toString() else ""
                item.root.alpha = if (isOutsideMonth) 0.3f else 1f

                // Cells are reused in the loop, so the tag style from the "today" branch is
                // cleared before each branch applies its own.
                resetGxtDayStatusStyle(item)
                // Branch order matters: unsigned today first, then signed days including a signed
                // today, then earlier unsigned days as missed, and everything else with no status
                // text.
                when {
                    isToday && !summary.signedToday -> {
                        item.flDayCircle.setBackgroundResource(R.drawable.bg_sign_day_gxt_today)
                        item.tvDayNumber.setTextColor(android.graphics.Color.WHITE)
                        item.tvDayStatus.text = todayStatus
                        item.tvDayStatus.setTextColor(android.graphics.Color.WHITE)
                        item.tvDayStatus.setBackgroundResource(R.drawable.bg_sign_day_gxt_today_tag)
                        val pad = dp(3)
                        item.tvDayStatus.setPadding(pad, 0, pad, 0)
                    }
                    isSigned || (isToday && summary.signedToday) -> {
                        item.flDayCircle.setBackgroundResource(R.drawable.bg_sign_day_gxt_signed)
                        item.tvDayNumber.setTextColor(ContextCompat.getColor(this, R.color.daily_sign_gxt_text_secondary))
                        item.tvDayStatus.text = getString(R.string.daily_sign_gxt_day_signed)
                        item.tvDayStatus.setTextColor(ContextCompat.getColor(this, R.color.daily_sign_gxt_accent_orange))
                    }
                    isPast -> {
                        item.flDayCircle.setBackgroundResource(R.drawable.bg_sign_day_gxt_missed)
                        item.tvDayNumber.setTextColor(ContextCompat.getColor(this, R.color.daily_sign_gxt_text_secondary))
                        item.tvDayStatus.text = getString(R.string.daily_sign_gxt_day_unsigned)
                        item.tvDayStatus.setTextColor(ContextCompat.getColor(this, R.color.daily_sign_gxt_text_secondary))
                    }
                    else -> {
                        item.flDayCircle.setBackgroundColor(android.graphics.Color.TRANSPARENT)
                        item.tvDayNumber.setTextColor(ContextCompat.getColor(this, R.color.daily_sign_gxt_text_secondary))
                        item.tvDayStatus.text = ""
                    }
                }

            // Only today's cell while still unsigned signs in on tap; other dated cells do
            // nothing, and blank cells get no listener.
            item.root.click {
                when {
                    isToday && !summary.signedToday -> viewModel.signIn()
                    else -> Unit
                }
            }
            } else {
                item.tvDayNumber.text = ""
                resetGxtDayStatusStyle(item)
                item.tvDayStatus.text = ""
                item.flDayCircle.background = null
                item.root.alpha = 1f
                // INVISIBLE keeps the blank cell's width so the real days stay in their weekday
                // columns.
                item.root.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Restores the status label defaults that the "today" branch changes: no background, no
     * padding, orange text.
     */
    private fun resetGxtDayStatusStyle(item: ItemSignDayGxtBinding) {
        item.tvDayStatus.background = null
        item.tvDayStatus.setPadding(0, 0, 0, 0)
        item.tvDayStatus.setTextColor(ContextCompat.getColor(this, R.color.daily_sign_gxt_accent_orange))
    }

    /**
     * Plain-style month calendar; same leading-blank and whole-week padding as the grid version,
     * plus optional makeup signing for earlier unsigned days.
     */
    private fun renderCalendarTrack(summary: SignSummary, calendarDays: List<SignRecordDay>) {
        val today = currentDate()
        val sortedDays = calendarDays.sortedWith(compareBy({ it.date }, { it.day }))
        val firstDate = sortedDays.firstOrNull()?.date
        val leadingBlank = firstDate?.let { calendarLeadingBlankCount(it) } ?: 0
        val totalCells = leadingBlank + sortedDays.size
        val padded = ((totalCells + 6) / 7) * 7
        rebuildCalendarViews(max(padded, 7))
        val rewardText = formatCalendarReward(summary, showPlusPrefix = true)

        signDayViews.forEachIndexed { index, item ->
            val dateStr = sortedDays.getOrNull(index - leadingBlank)
            item.root.visibility = if (dateStr == null) View.INVISIBLE else View.VISIBLE
            val signed = dateStr?.isSign == 1
            val day = dateStr?.date?.take(10).orEmpty()
            val currentDay = day == today
            // An earlier unsigned day counts as missed only when the makeup flag is on; with it
            // off such days fall through to the normal icon and empty text.
            val missedPast = calendarMakeupEnabled &&
                dateStr != null &&
                !signed &&
                day.isNotBlank() &&
                day < today
            // Future days are those whose date string sorts after today; a blank date is neither
            // past nor future.
            val futureDay = dateStr != null && day.isNotBlank() && day > today
            // Icon priority: signed, then makeup, then today still pending, else the normal icon.
            item.ivDayStatus.setImageResource(
                when {
                    signed -> R.drawable.ic_sign_day_signed
                    missedPast -> R.drawable.ic_sign_day_makeup
                    currentDay && !summary.signedToday -> R.drawable.ic_sign_day_pending
                    else -> R.drawable.ic_sign_day_normal
                }
            )
            item.tvDayNumber.text = if (dateStr != null && dateStr.day > 0) {
                dateStr.day.toString()
            } else {
                ""
            }
            // 底部文案：已签（含今日已签）显示奖励；可补签显示补签；今日未签显示去签到；
            // 未来日期显示待签；其余留空。
            item.tvDayReward.text = when {
                signed || (currentDay && summary.signedToday) -> rewardText
                missedPast -> getString(R.string.daily_sign_makeup)
                currentDay -> getString(R.string.daily_sign_go_now_multiline)
                futureDay -> getString(R.string.daily_sign_pending)
                else -> ""
            }
            // Signed, makeup and today's cells use the highlight color, while future and other
            // cells use grey.
            item.tvDayReward.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (signed || missedPast || currentDay) {
                        io.openim.android.ouicore.R.color.color_E60012
                    } else {
                        io.openim.android.ouicore.R.color.color_666666
                    }
                )
            )
            // A missed day sends its "yyyy-MM-dd" string to makeupSign; today unsigned signs in;
            // every other cell, blanks included, ignores taps.
            item.root.click {
                when {
                    missedPast -> viewModel.makeupSign(day)
                    currentDay && !summary.signedToday -> viewModel.signIn()
                    else -> Unit
                }
            }
        }
    }

    /**
     * Drops all old cells and rows before building new ones, so the lists always match the views
     * on screen; zero or negative counts leave the track empty.
     */
    private fun rebuildCalendarViews(dayCount: Int) {
        signDayViews.clear()
        signDayGxtViews.clear()
        binding.llSignTrack.removeAllViews()
        if (dayCount <= 0) return
        // Rows are rounded up from the day count, e.g. 35 cells give 5 rows, and at least one row
        // is built.
        val rowCount = max((dayCount + 6) / 7, 1)
        repeat(rowCount) { rowIndex ->
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }
            binding.llSignTrack.addView(row)
            repeat(7) { colIndex ->
                val index = rowIndex * 7 + colIndex
                if (useGxtStyle) {
                    val item = ItemSignDayGxtBinding.inflate(layoutInflater, row, false)
                    // Zero width with weight 1 splits each row into seven equal columns.
                    item.root.layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                    // Positions at or beyond dayCount are GONE; the callers pass whole weeks or
                    // zero, so in practice every built cell starts visible.
                    item.root.visibility = if (index < dayCount) View.VISIBLE else View.GONE
                    row.addView(item.root)
                    signDayGxtViews.add(item)
                } else {
                    val item = ItemSignDayBinding.inflate(layoutInflater, row, false)
                    item.root.layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    )
                    item.root.visibility = if (index < dayCount) View.VISIBLE else View.GONE
                    row.addView(item.root)
                    signDayViews.add(item)
                }
            }
        }
    }

    private fun currentDate(): String {
        // Uses the device's default time zone, so "today" is the local date, in the same format as
        // the calendar day strings it is compared with.
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    }

    private fun updateCalendarMonthText() {
        val year = calendarMonth.get(Calendar.YEAR)
        val month = calendarMonth.get(Calendar.MONTH) + 1
        binding.tvCalendarMonth.text = getString(R.string.daily_sign_calendar_month_fmt, year, month)
    }

    private fun formatCalendarMonth(): String {
        // The "yyyy-MM" prefix is matched against day strings to spot days outside the shown month
        // and is also sent to fetchSignCalendar.
        return SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(calendarMonth.time)
    }

    /**
     * Counts the blank cells before the first listed day in a Monday-first week; for a first day
     * on a Wednesday, DAY_OF_WEEK is 4 and (4 + 5) % 7 = 2 blanks.
     */
    private fun calendarLeadingBlankCount(monthFirstDay: String): Int {
        val dayOfWeek = try {
            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // Only the first ten characters are parsed, so a trailing time part is ignored; a null
            // parse result falls back to the current date.
            val date = formatter.parse(monthFirstDay.take(10))
            val calendar = Calendar.getInstance().apply {
                time = date ?: Date()
            }
            calendar.get(Calendar.DAY_OF_WEEK)
        } catch (e: Throwable) {
            return 0
        }
        // 转为周一起始：周一 0 … 周日 6。
        return (dayOfWeek + 5) % 7
    }

    /**
     * The cash flag picks both the amount and the unit, so the number and its label always match;
     * the prefix is "+" only when asked for.
     */
    private fun formatCalendarReward(summary: SignSummary, showPlusPrefix: Boolean): String {
        val amount = if (calendarRewardUseCash) {
            summary.todayBalanceAward
        } else {
            summary.todayScore
        }
        val unit = if (calendarRewardUseCash) "元" else "积分"
        val prefix = if (showPlusPrefix) "+" else ""
        return prefix + formatRewardAmount(amount) + unit
    }

    private fun formatRewardAmount(amount: Double): String {
        // Whole numbers print without decimals and others with two, e.g. 5.0 gives "5" and 5.5
        // gives "5.50".
        return if (amount % 1.0 == 0.0) {
            amount.toInt().toString()
        } else {
            "%.2f".format(amount)
        }
    }

    /**
     * Only positive parts are listed, space-separated; when both are zero or below the result is
     * "-".
     */
    private fun formatCombinedReward(score: Double, equity: Double): String {
        val parts = buildList {
            if (score > 0) {
                add("+${formatRewardAmount(score)}积分")
            }
            if (equity > 0) {
                add("+${formatRewardAmount(equity)}元")
            }
        }
        return parts.joinToString(" ").ifBlank { "-" }
    }

    private fun formatCombinedRecordReward(item: SignRecordItem): String {
        // Record rows in combined mode pass bondAmount as the equity part, so it shows with the
        // cash unit.
        return formatCombinedReward(item.scoreAmount, item.bondAmount)
    }

    private fun findOptionalTextView(id: Int): TextView? {
        // An id of zero is answered with null without searching the view tree.
        if (id == 0) return null
        return binding.root.findViewById(id)
    }

    private fun bindGxtContinueDays(days: Int) {
        val prefix = getString(R.string.daily_sign_gxt_month_continue_prefix)
        val suffix = getString(R.string.daily_sign_gxt_month_continue_suffix)
        val daysText = days.toString()
        val fullText = "$prefix $daysText $suffix"
        val spannable = SpannableString(fullText)
        // Colors only the first place the number appears in the joined text, e.g. days = 5 gives
        // "prefix 5 suffix" with "5" highlighted.
        val start = fullText.indexOf(daysText)
        if (start >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(this, R.color.daily_sign_gxt_continue_highlight)
                ),
                start,
                start + daysText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.tvContinueDays.text = spannable
    }

    /**
     * Null-tolerant, so the observer can call it every time whether or not the rule dialog is
     * open.
     */
    private fun bindRuleDialogContent(dialog: Dialog?) {
        dialog?.findViewById<TextView>(R.id.tvSignRuleContent)?.text = buildLevelRuleText()
    }

    private fun setupRewardRuleEntry(activityBinding: ActivityDailySignBinding) {
        if (!showRewardRuleEntry) return
        val actions = activityBinding.immersiveTitle.endTitleActions
        // The tag check stops a second entry being added if setup runs again on the same title
        // bar.
        if (actions.findViewWithTag<View>(REWARD_RULE_TITLE_TAG) != null) return
        val tvRule = TextView(this).apply {
            tag = REWARD_RULE_TITLE_TAG
            text = getString(R.string.daily_sign_reward_rule_title)
            setTextColor(ContextCompat.getColor(this@DailySignActivity, io.openim.android.ouicore.R.color.color_FFFFFF))
            textSize = 16f
            setPadding(0, dp(10), dp(12), dp(10))
            click { showRewardRuleDialog() }
        }
        // Index 0 puts the rule entry before any actions the title bar already holds.
        actions.addView(
            tvRule,
            0,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
    }

    private fun showRewardRuleDialog() {
        val dialog = showSimpleDialog(R.layout.dialog_daily_sign_reward_rule)
        dialog.findViewById<TextView>(R.id.tvRewardRuleContent)?.text = rewardRuleContent.ifBlank {
            getString(R.string.daily_sign_reward_rule_empty)
        }
        dialog.findViewById<TextView>(R.id.tvBackToSign)?.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Reads the current state directly instead of an emitted value; with no levels yet it returns
     * the loading text.
     */
    private fun buildLevelRuleText(): String {
        val levels = viewModel.uiState.value.vipLevelList
        if (levels.isEmpty()) return getString(R.string.daily_sign_level_rule_loading)
        // Levels with a positive user count are listed, or all levels when none have one, sorted
        // by level; e.g. counts 0, 50 and 200 produce two lines numbered first and second.
        val levelList = levels
            .filter { it.userNum > 0 }
            .ifEmpty { levels }
            .sortedBy { it.level }
        return levelList.mapIndexed { index, item ->
            getString(
                R.string.daily_sign_level_rule_item_fmt,
                toChineseOrdinal(index + 1),
                displayName(item),
                upgradeText(item)
            )
        }.joinToString("\n")
    }

    private fun displayName(item: UserLevelInfo): String {
        // A blank name falls back to "VIP" followed by the level number.
        return item.levelName.ifBlank { "VIP${item.level}" }
    }

    private fun upgradeText(item: UserLevelInfo): String {
        return if (item.userNum > 0) {
            getString(R.string.daily_sign_level_upgrade_fmt, item.userNum)
        } else {
            getString(R.string.daily_sign_level_upgrade_none)
        }
    }

    /**
     * Ordinals one to ten use Chinese numerals; any other index, including 11 and above, prints as
     * digits.
     */
    private fun toChineseOrdinal(index: Int): String {
        return when (index) {
            1 -> "一"
            2 -> "二"
            3 -> "三"
            4 -> "四"
            5 -> "五"
            6 -> "六"
            7 -> "七"
            8 -> "八"
            9 -> "九"
            10 -> "十"
            else -> index.toString()
        }
    }

    private fun showSimpleDialog(layoutRes: Int): Dialog {
        val dialog = Dialog(this, io.openim.android.ouicore.R.style.common_dialog)
        dialog.setContentView(layoutRes)
        // Width is 90% of the screen, e.g. 1080 px gives 972 px, and the height wraps the content.
        dialog.window?.setLayout((resources.displayMetrics.widthPixels * 0.9f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.show()
        return dialog
    }

    private fun dp(value: Int): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 2.75, dp(3) is 8.25
        // + 0.5 = 8.75, which gives 8.
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }
}

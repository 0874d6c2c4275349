/*
 * Holds the state of a daily sign-in screen in one SignUiState flow: a summary, a month calendar,
 * a paged record list, user info and a VIP level list. Each fetch runs through
 * BaseViewModel.launch, calls SignRepository and merges the response into the state with update,
 * so each fetch changes only its own fields. Signing in or making up a day emits a one-shot
 * SignResult. It then reloads the summary, the calendar and the first record page. Record paging
 * keeps its last loaded page and an in-flight flag in the view model itself.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.MySignInfoResponse
import com.telrotro.shybase.model.SignInfo
import com.telrotro.shybase.model.SignRecordDay
import com.telrotro.shybase.model.SignRecordItem
import com.telrotro.shybase.model.SignRecordListItem
import com.telrotro.shybase.model.SignRecordListResponse
import com.telrotro.shybase.model.SignResult
import com.telrotro.shybase.model.SignRewardResponse
import com.telrotro.shybase.model.SignSummary
import com.telrotro.shybase.repository.SignRepository
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel
import com.telrotro.shybase.vm.SingleLiveEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SignViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(SignUiState())
    val uiState: StateFlow<SignUiState> = _uiState.asStateFlow()

    /**
     * Set once per sign or makeup sign, before the follow-up reloads start.
     */
    val signResult = SingleLiveEvent<SignResult>()
    /**
     * Last page loaded successfully; fetchNextSignRecordPage asks for the page after it.
     */
    private var signRecordPage = 1
    /**
     * Set while a record list request is in flight, so overlapping calls return at once instead of
     * mixing pages.
     */
    private var isLoadingSignRecords = false

    // signInfoState: 0 while loading, 1 once loaded, 3 after a failure
    fun fetchSignInfo() {
        // The handler lambda moves the page to ERROR.
        launch(false, { _ ->
            _uiState.update { it.copy(pageStatus = PageStatus.ERROR) }
        }) {
            _uiState.update { it.copy(pageStatus = PageStatus.LOADING) }
            val response = SignRepository.getMySignInfo()
            // Records and calendarDays are carried over from the current state because this
            // response fills only the summary.
            _uiState.update { state ->
                state.copy(
                    pageStatus = PageStatus.CONTENT,
                    signInfo = response.toSignInfo(records = state.signInfo.records, calendarDays = state.signInfo.calendarDays),
                )
            }
        }
    }

    fun fetchUserInfo() {
        launch(false) {
            val latestUser = UserCurrentFetcher.refreshSync()
            latestUser?.let { user ->
                _uiState.update { it.copy(userInfo = user) }
            }
        }
    }

    fun signIn() {
        // Relies on the summary last loaded by fetchSignInfo; when it already says signed today,
        // no request is sent.
        if (_uiState.value.signInfo.summary.signedToday) {
            return
        }
        launch(false) {
            val response = SignRepository.signIn()
            signResult.setValue(response.toSignResult())
            // Reloads the summary, this month's calendar and the first record page so the new sign
            // shows everywhere.
            fetchSignInfo()
            fetchSignCalendar()
            fetchSignRecordList(refresh = true)
        }
    }

    fun makeupSign(signDate: String) {
        launch(false) {
            val response = SignRepository.signMakeup(signDate)
            signResult.setValue(response.toSignResult())
            fetchSignInfo()
            // The first 7 characters give a year-month prefix in the same "yyyy-MM" shape as
            // currentMonth, so the calendar reloads the month of the repaired day; a blank date
            // falls back to the current month.
            val month = signDate.take(7).ifBlank { currentMonth() }
            fetchSignCalendar(month)
            fetchSignRecordList(refresh = true)
        }
    }

    fun fetchSignCalendar(month: String = currentMonth()) {
        launch(false, {}) {
            val response = SignRepository.getSignRecords(month)
            _uiState.update { state ->
                state.copy(
                    signInfo = state.signInfo.copy(calendarDays = response.records),
                )
            }
        }
    }

    /**
     * refresh defaults to page == 1, so the first page replaces the list and later pages append to
     * it.
     */
    fun fetchSignRecordList(page: Int = 1, pageSize: Int = SIGN_RECORD_PAGE_SIZE, refresh: Boolean = page == 1) {
        if (isLoadingSignRecords) {
            return
        }
        isLoadingSignRecords = true
        // The handler lambda also clears the flag, so that path does not leave later calls blocked
        // by the guard above.
        launch(false, { isLoadingSignRecords = false }) {
            val response = SignRepository.getSignRecordList(page = page, pageSize = pageSize)
            val records = response.toRecordItems()
            _uiState.update { state ->
                val nextRecords = if (refresh) records else state.signInfo.records + records
                // With a server total, more rows exist while the total exceeds the rows requested
                // so far: total 12, page 2, size 5 gives 12 > 10, so more; page 3 gives 12 > 15,
                // so none. Without a total, a full page is taken to mean more.
                val hasMore = if (response.total > 0) {
                    response.total > page * pageSize
                } else {
                    records.size >= pageSize
                }
                state.copy(
                    signInfo = state.signInfo.copy(records = nextRecords),
                    signRecordHasMore = hasMore,
                )
            }
            // Updated only after a successful load, so a failed next-page request asks for the
            // same page number again.
            signRecordPage = page
            isLoadingSignRecords = false
        }
    }

    fun fetchNextSignRecordPage() {
        // Sends no request when no pages remain or one is already running; refresh = false makes
        // the new page append.
        if (!_uiState.value.signRecordHasMore || isLoadingSignRecords) {
            return
        }
        fetchSignRecordList(page = signRecordPage + 1, refresh = false)
    }

    fun fetchVipLevelList() {
        launch(false, {}) {
            val response = SignRepository.getVipLevelList()
            _uiState.update { state ->
                state.copy(vipLevelList = response.list)
            }
        }
    }

    /**
     * signedToday is true only when todayIsSign equals 1; bondBalance is filled from
     * equityBalance, the same source as equityBalance.
     */
    private fun MySignInfoResponse.toSignInfo(
        records: List<SignRecordItem>,
        calendarDays: List<SignRecordDay>,
    ): SignInfo {
        return SignInfo(
            summary = SignSummary(
                continuousDays = continuousDays,
                totalDays = totalDay,
                equityBalance = equityBalance,
                scoreBalance = scoreBalance,
                signedToday = todayIsSign == 1,
                todayScore = todayScore,
                todayEquityAward = todayEquityAward,
                todayBalanceAward = todayBalanceAward,
                totalScore = totalScore,
                totalEquityAward = totalEquityAward,
                totalBalanceAward = totalBalanceAward,
                totalSilver = totalSilver,
                totalGold = totalGold,
                activityContent = activityContent,
                activityStart = activityStart,
                activityEnd = activityEnd,
                activityConfig = activityConfig,
                bondBalance = equityBalance,
                accountBalance = accountBalance,
            ),
            records = records,
            calendarDays = calendarDays,
        )
    }

    /**
     * Arguments are positional, so their order must match the SignResult constructor.
     */
    private fun SignRewardResponse.toSignResult(): SignResult {
        return SignResult(
            equityAward,
            score,
            balanceAward,
            continuousDays,
            userLevel,
            silverCount,
            goldCount,
        )
    }

    private fun SignRecordListResponse.toRecordItems(): List<SignRecordItem> {
        return list.map { it.toRecordItem() }
    }

    private fun SignRecordListItem.toRecordItem(): SignRecordItem {
        val displayTime = displayRecordTime()
        // salaryAmount takes balanceAward when it is above zero and balanceReward otherwise; the
        // status label falls back from remark to statusName to a fixed default text.
        return SignRecordItem(
            createdAt = displayTime,
            salaryAmount = balanceAward.takeIf { it > 0 } ?: balanceReward,
            bondAmount = equityAward,
            scoreAmount = score,
            statusName = remark.ifBlank { statusName.ifBlank { "正常签到" } },
        )
    }

    private fun SignRecordListItem.displayRecordTime(): String {
        val signDateTime = signDate.take(10)
        val timeDateTime = time.take(10)
        // Only the first 10 characters, the day part, are compared; when signDate and time are
        // both set and name different days, signDate's day is shown.
        if (signDateTime.isNotBlank() && timeDateTime.isNotBlank() && signDateTime != timeDateTime) {
            return signDateTime
        }
        // Otherwise returns the first non-blank of time, createdAt and date in full, with the
        // signDate prefix as the last resort.
        return time.ifBlank { createdAt.ifBlank { date.ifBlank { signDateTime } } }
    }

    private fun currentMonth(): String {
        // Formats the current date in the default locale as year and month.
        return SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(Date())
    }

    private companion object {
        /**
         * Rows per record page; also the size used in the hasMore checks.
         */
        const val SIGN_RECORD_PAGE_SIZE = 5
    }
}

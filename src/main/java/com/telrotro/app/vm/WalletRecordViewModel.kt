/*
 * Loads wallet records, record types and the balance into one StateFlow of WalletRecordUiState.
 * loadRecords routes the withdrawal api to withdrawRecord and every other api to financeRecord,
 * clearing only that api's list for page 1 or lower. Each call cancels the previous records job,
 * and a request id plus a query match keep late results from older calls out of the state.
 * Failures other than cancellation go to errorMsg, and loadBalance moves pageStatus from LOADING
 * to CONTENT or ERROR.
 */
package com.telrotro.app.vm

import androidx.lifecycle.viewModelScope
import com.telrotro.app.R
import com.telrotro.shybase.net.classic.ServiceException
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WalletRecordViewModel : BaseViewModel() {

    private val _uiState = MutableStateFlow(WalletRecordUiState())
    val uiState: StateFlow<WalletRecordUiState> = _uiState.asStateFlow()

    private var recordsJob: Job? = null
    /**
     * Bumped on every loadRecords call. A coroutine whose captured id no longer equals it has been
     * superseded and drops both its result and its error.
     */
    private var recordsRequestId = 0

    fun loadRecords(
        api: String,
        page: Int,
        type: Int = 0,
        startDate: String = "",
        endDate: String = "",
        keyword: String = ""
    ) {
        val request = WalletRecordQuery(
            api = api,
            type = type,
            startDate = startDate,
            endDate = endDate,
            keyword = keyword
        )
        // Cancelling stops the older coroutine, but a response it already received can still
        // arrive, which the id checks below cover.
        recordsJob?.cancel()
        val requestId = ++recordsRequestId
        // For example, page 1 of a finance api sets records to null and keeps withdrawalRecords;
        // page 2 keeps both lists as they are.
        _uiState.update {
            it.copy(
                records = if (api == "user/finance/withdraw_record") it.records else if (page <= 1) null else it.records,
                withdrawalRecords = if (api != "user/finance/withdraw_record") it.withdrawalRecords else if (page <= 1) null else it.withdrawalRecords,
                recordsQuery = request,
                recordApi = request.api,
                recordType = request.type
            )
        }

        recordsJob = viewModelScope.launch {
            try {
                when (api) {
                    "user/finance/withdraw_record" -> {
                        val result = MineRepository.withdrawRecord(
                            page = page,
                            startDate = startDate,
                            endDate = endDate
                        )
                        // Ignore responses of superseded requests
                        if (requestId != recordsRequestId) return@launch
                        // Besides the id, the stored query must still match this request;
                        // otherwise the state is returned unchanged.
                        _uiState.update { state ->
                            if (state.recordsQuery?.matches(request) == true) {
                                state.walletRecordSuccessState(request, page, withdrawal = result)
                            } else {
                                state
                            }
                        }
                    }
                    else -> {
                        // Only this branch passes type and keyword; the withdrawal branch sends
                        // just page and dates.
                        val result = MineRepository.financeRecord(
                            api = api,
                            page = page,
                            type = type,
                            startDate = startDate,
                            endDate = endDate,
                            keyword = keyword
                        )
                        if (requestId != recordsRequestId) return@launch
                        _uiState.update { state ->
                            if (state.recordsQuery?.matches(request) == true) {
                                state.walletRecordSuccessState(request, page, record = result)
                            } else {
                                state
                            }
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Rethrowing lets a cancelled job end quietly instead of falling into the generic
                // handler and posting an error.
                throw e
            } catch (e: Exception) {
                // A superseded request's failure is ignored, so no error shows for a query that
                // has since been replaced.
                if (requestId != recordsRequestId) return@launch
                XLog.e(e)
                // A ServiceException with a null message becomes empty, and other exceptions may
                // stay null; either way, a blank or null message falls back to error_unknown.
                val message = if (e is ServiceException) e.message ?: "" else e.message
                errorMsg.postValue(
                    message?.takeIf { !it.isBlank() }
                        ?: BaseApp.inst().getString(R.string.error_unknown)
                )
            }
        }
    }

    fun loadTypes() {
        launch(false) {
            val result = MineRepository.getTypes()
            _uiState.update { it.copy(recordTypes = result) }
        }
    }

    fun loadBalance() {
        launch(false) {
            // LOADING is set before refreshSync. A null user gives ERROR; otherwise, balance is
            // copied from the user info along with the user itself.
            _uiState.update { it.copy(pageStatus = PageStatus.LOADING) }
            val result = UserCurrentFetcher.refreshSync()
            if (result != null) {
                _uiState.update { it.copy(pageStatus = PageStatus.CONTENT, balance = result.balance, userInfo = result) }
            } else {
                _uiState.update { it.copy(pageStatus = PageStatus.ERROR) }
            }
        }
    }
}

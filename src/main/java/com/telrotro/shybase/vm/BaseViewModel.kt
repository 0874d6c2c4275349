/*
 * Base ViewModel whose launch runs a suspend block in viewModelScope. It toggles a shared loading
 * flag around the block and routes failures to callbacks or to errorMsg.
 */
package com.telrotro.shybase.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 协程 ViewModel：[launch] 在 viewModelScope 中执行，可选显示加载框，异常转为 [errorMsg] 或交给回调。
 */
open class BaseViewModel : ViewModel() {
    private val loading = MutableLiveData<Boolean>()
    private val error = SingleLiveEvent<String>()

    /** 请求失败且调用方未处理时的提示文本 */
    val errorMsg: MutableLiveData<String> get() = error

    fun isLoading(): MutableLiveData<Boolean> = loading

    /**
     * @param showLoading 执行期间是否显示加载框（[isShowLoading]、[isShowPageLoading]、[loading] 为同义写法）
     * @param onError 失败回调；为空时失败信息发往 [errorMsg]
     * @param onCancel 失败时在 [onError] 之后调用
     */
    fun launch(
        showLoading: Boolean = true,
        onError: ((Throwable) -> Unit)? = null,
        onCancel: ((Throwable) -> Unit)? = null,
        isShowLoading: Boolean = showLoading,
        isShowPageLoading: Boolean = isShowLoading,
        loading: Boolean = isShowPageLoading,
        block: suspend CoroutineScope.() -> Unit,
    ): Job = viewModelScope.launch {
        // The last flag, loading, decides, so launch(showLoading = false) turns it off. The flag
        // is set before the block and cleared in finally on success, failure or cancellation.
        // Overlapping launches share the flag, so the first to finish clears it.
        if (loading) this@BaseViewModel.loading.value = true
        try {
            block()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled scope is not reported as an error.
            throw e
        } catch (e: Throwable) {
            XLog.e("BaseViewModel", "launch failed: ${e.message}", e)
            // errorMsg is set only when neither callback is given; a null message falls back to
            // toString().
            if (onError != null) onError(e) else if (onCancel == null) error.value = e.message ?: e.toString()
            onCancel?.invoke(e)
        } finally {
            if (loading) this@BaseViewModel.loading.value = false
        }
    }
}

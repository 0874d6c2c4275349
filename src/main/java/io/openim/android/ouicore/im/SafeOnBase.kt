/*
 * Wraps SDK OnBase callbacks so that a success or error is dropped unless the subclass's isActive
 * check passes when the result arrives. The companion factories each build a fresh anonymous
 * subclass. bindLifecycle and bindViewModel hold their host only through a weak reference and
 * check its lifecycle state or its cleared/released flags, bindCancelable checks a shared
 * CancelToken, and bindGlobal always delivers. Control runs from the SDK's onSuccess/onError
 * through isActive into onSafeSuccess/onSafeError. When no onError lambda is given, errors fall
 * back to logging plus ImErrorToast.
 */
package io.openim.android.ouicore.im

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.listener.OnBase
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic

/**
 * 安全的 OnBase 回调封装 — 多场景监听器工厂
 *
 * 回调执行前检查生命周期/引用/取消状态是否仍然有效，失效时直接丢弃回调。
 * Activity/Fragment 与 ViewModel 宿主通过弱引用持有。
 *
 * ### 四种使用场景：
 *
 * **场景 1：Activity/Fragment 回调** — [bindLifecycle]
 *
 * **场景 2：ViewModel 回调** — [bindViewModel]
 *
 * **场景 3：全局回调**（不关联宿主，始终执行） — [bindGlobal]
 * ```kotlin
 * SafeOnBase.bindGlobal { result ->
 *     // 普通 lambda，不持有任何宿主引用
 * }
 * ```
 *
 * **场景 4：可取消操作**（手动 cancel） — [bindCancelable] / [bindGlobalWithToken]
 * ```kotlin
 * // 1. 持有 token
 * val token = SafeOnBase.CancelToken()
 *
 * // 2. 绑定 token 的回调
 * SafeOnBase.bindGlobalWithToken(token) { data -> ... }
 *
 * // 3. 取消时
 * token.cancel()
 * ```
 *
 * ### 内置错误处理
 *
 * 未传入 onError 时，默认记录错误日志并通过 [ImErrorToast] 提示用户。
 * 传入 onError 可覆盖默认错误处理。
 *
 * @see isActive 存活检查，每次回调 [onSuccess] / [onError] 前执行
 */
abstract class SafeOnBase<T> : OnBase<T> {

    companion object {
        private const val TAG = "SafeOnBase"

        /**
         * 生命周期绑定 — 用于 Activity/Fragment 回调。
         *
         * 宿主的当前状态至少为 [minState] 时才执行回调。
         * 如需 STARTED 语义（onStop 后不再回调），可传入 [Lifecycle.State.STARTED]。
         *
         * ```kotlin
         * getList(SafeOnBase.bindLifecycle(this, Lifecycle.State.STARTED) { owner, result -> ... })
         * ```
         */
        @JvmStatic
        @JvmOverloads
        fun <T> bindLifecycle(
            owner: LifecycleOwner,
            minState: Lifecycle.State,
            onSuccess: (LifecycleOwner, T) -> Unit,
            onError: ((LifecycleOwner, Int, String?) -> Unit)? = null
        ): OnBase<T> = object : SafeOnBase<T>() {
            // A weak reference stops a pending request from keeping a finished Activity or
            // Fragment reachable; once the owner is collected, isActive returns false and nothing
            // is delivered.
            private val ownerRef = WeakReference(owner)
            private val state = minState

            override fun isActive(): Boolean {
                val o = ownerRef.get() ?: return false
                // With the default CREATED, a destroyed owner (DESTROYED) fails the check; with
                // STARTED, a stopped owner sitting in CREATED is skipped as well.
                return o.lifecycle.currentState.isAtLeast(state)
            }

            override fun onSafeSuccess(data: T) {
                // The reference is read again because the owner may be collected between isActive
                // and this call; a null owner drops the result silently.
                val o = ownerRef.get() ?: return
                onSuccess(o, data)
            }

            override fun onSafeError(code: Int, error: String?) {
                val o = ownerRef.get() ?: return
                // Without a caller-supplied handler, this falls through to the base default of
                // logging and toasting.
                if (onError != null) onError(o, code, error)
                else super.onSafeError(code, error)
            }
        }

        /**
         * 生命周期绑定 — 便捷重载，默认 [Lifecycle.State.CREATED]（onDestroy 后不再回调）
         */
        @JvmStatic
        fun <T> bindLifecycle(
            owner: LifecycleOwner,
            onSuccess: (LifecycleOwner, T) -> Unit
        ): OnBase<T> = bindLifecycle(owner, Lifecycle.State.CREATED, onSuccess, null)

        /**
         * ViewModel 绑定 — 用于 ViewModel 回调。
         *
         * ViewModel 已被回收、BaseVM.isCleared() 或 BaseViewModel.isReleased() 时不再回调。
         *
         * ```kotlin
         * getList(SafeOnBase.bindViewModel(this) { vm, result -> ... })
         * ```
         */
        @JvmStatic
        @JvmOverloads
        fun <T> bindViewModel(
            vm: ViewModel,
            onSuccess: (ViewModel, T) -> Unit,
            onError: ((ViewModel, Int, String?) -> Unit)? = null
        ): OnBase<T> = object : SafeOnBase<T>() {
            // Weak for the same reason as the lifecycle variant: a cleared ViewModel must not be
            // pinned by an in-flight request.
            private val vmRef = WeakReference(vm)

            override fun isActive(): Boolean {
                val v = vmRef.get() ?: return false
                // A ViewModel may be of both types; either flag being set stops delivery, and any
                // other ViewModel passes for as long as it is still reachable.
                if (v is BaseVM && v.isCleared()) return false
                if (v is BaseViewModel && v.isReleased()) return false
                return true
            }

            override fun onSafeSuccess(data: T) {
                val v = vmRef.get() ?: return
                onSuccess(v, data)
            }

            override fun onSafeError(code: Int, error: String?) {
                val v = vmRef.get() ?: return
                if (onError != null) onError(v, code, error)
                else super.onSafeError(code, error)
            }
        }

        /**
         * 全局绑定 — 用于不需要宿主对象的监听器。
         *
         * 不做存活检查，始终执行回调，不持有任何宿主引用。
         */
        @JvmStatic
        fun <T> bindGlobal(
            onSuccess: (T) -> Unit,
            onError: ((Int, String?) -> Unit)? = null
        ): OnBase<T> = object : SafeOnBase<T>() {
            override fun onSafeSuccess(data: T) = onSuccess(data)

            override fun onSafeError(code: Int, error: String?) {
                if (onError != null) onError(code, error)
                else super.onSafeError(code, error)
            }

            // Always true, so every result reaches the lambdas; anything they capture is held
            // strongly until the SDK drops this listener.
            override fun isActive(): Boolean = true
        }

        @JvmStatic
        fun <T> bindGlobal(onSuccess: (T) -> Unit): OnBase<T> = bindGlobal(onSuccess, null)

        /**
         * 可取消操作的安全回调，等同于 [bindCancelable]。
         */
        @JvmStatic
        @JvmOverloads
        fun <T> bindGlobalWithToken(
            token: CancelToken,
            onSuccess: (T) -> Unit,
            onError: ((Int, String?) -> Unit)? = null
        ): OnBase<T> = bindCancelable(token, onSuccess, onError)

        /**
         * 可取消操作的安全回调。
         *
         * 回调时检查 [CancelToken] 是否已取消，已取消则跳过回调。
         *
         * ```kotlin
         * val token = SafeOnBase.CancelToken()
         * client.getList(SafeOnBase.bindCancelable(token) { data -> ... })
         * token.cancel()
         * ```
         */
        @JvmStatic
        fun <T> bindCancelable(
            token: CancelToken,
            onSuccess: (T) -> Unit,
            onError: ((Int, String?) -> Unit)? = null
        ): OnBase<T> = object : SafeOnBase<T>() {
            override fun onSafeSuccess(data: T) = onSuccess(data)

            override fun onSafeError(code: Int, error: String?) {
                if (onError != null) onError(code, error)
                else super.onSafeError(code, error)
            }

            // Read at delivery time, so cancelling after the request starts but before the SDK
            // replies drops the reply; a token cannot be un-cancelled.
            override fun isActive(): Boolean = !token.isCancelled
        }

        @JvmStatic
        fun <T> bindCancelable(token: CancelToken, onSuccess: (T) -> Unit): OnBase<T> =
            bindCancelable(token, onSuccess, null)
    }

    // ==================== CancelToken ====================

    class CancelToken {
        /**
         * An AtomicBoolean, so a cancel made on one thread is visible to the thread that reads
         * isCancelled during the callback.
         */
        private val cancelled = AtomicBoolean(false)

        /** 标记取消。已取消的 token 后续 [isCancelled] 恒为 true。 */
        fun cancel() {
            cancelled.set(true)
        }

        val isCancelled: Boolean get() = cancelled.get()
    }

    /**
     * The check runs on every delivery rather than at creation, so state changes while the request
     * is in flight are respected.
     */
    override fun onSuccess(data: T) {
        if (!isActive()) {
            return
        }
        onSafeSuccess(data)
    }

    /**
     * Errors pass through the same gate as successes, so a dead host gets neither a handler call
     * nor the default toast.
     */
    override fun onError(code: Int, error: String?) {
        if (!isActive()) {
            return
        }
        onSafeError(code, error)
    }

    protected abstract fun isActive(): Boolean

    protected abstract fun onSafeSuccess(data: T)

    /**
     * 错误处理 — 默认实现：记录错误日志并提示用户
     *
     * 子类可覆盖以自定义错误处理逻辑。
     */
    protected open fun onSafeError(code: Int, error: String?) {
        // This is the default path for every factory whose onError is null; the first argument to
        // ImErrorToast.toast is passed as null.
        XLog.e(TAG, "onError:($code)$error")
        ImErrorToast.toast(null, code, error)
    }
}

/*
 * Wraps SDK message-send callbacks so that each SDK callback is checked against isActive() before
 * any business code runs, and dropped when it returns false. The three SDK entry points are final:
 * each checks isActive() and forwards to an onSafe* hook, so subclasses can only plug in there.
 * The companion factories build anonymous subclasses whose activeness comes from a cancel token, a
 * constant true, a LifecycleOwner's state, or a ViewModel's cleared/released flags. The lifecycle
 * and ViewModel variants hold their target only weakly, so a pending send does not keep it
 * reachable.
 */
package io.openim.android.ouicore.im

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.listener.OnMsgSendCallback
import io.openim.android.sdk.models.Message
import java.lang.ref.WeakReference

/**
 * 安全的 OnMsgSendCallback 封装：isActive() 为 false 时不再回调业务逻辑。
 *
 * - 全局回调：bindGlobal
 * - 可取消回调：bindCancelable / bindGlobalWithToken（复用 CancelToken）
 * - LifecycleOwner：bindLifecycle
 * - ViewModel：bindViewModel
 */
abstract class SafeOnMsgSendCallback : OnMsgSendCallback {

    /**
     * Evaluated on every incoming callback, not once when binding, so a cancel or teardown between
     * sending and the SDK's reply still suppresses the reply.
     */
    protected abstract fun isActive(): Boolean

    /**
     * Final so a subclass cannot skip the isActive() gate; custom handling goes in onSafeError
     * instead.
     */
    final override fun onError(code: Int, error: String?) {
        if (!isActive()) return
        onSafeError(code, error)
    }

    final override fun onProgress(progress: Long) {
        if (!isActive()) return
        onSafeProgress(progress)
    }

    final override fun onSuccess(message: Message) {
        if (!isActive()) return
        onSafeSuccess(message)
    }

    /**
     * Default used whenever a factory receives no error lambda: the code and message are logged
     * and then passed to ImErrorToast.
     */
    protected open fun onSafeError(code: Int, error: String?) {
        XLog.e(TAG, "onError:($code)$error")
        ImErrorToast.toast(null, code, error)
    }

    /**
     * Progress is ignored unless a subclass or factory overrides this.
     */
    protected open fun onSafeProgress(progress: Long) {}

    protected abstract fun onSafeSuccess(message: Message)

    companion object {
        private const val TAG = "SafeOnMsgSendCallback"

        /**
         * 可取消回调：内部持有 token，token.cancel() 后不再回调业务逻辑
         */
        @JvmStatic
        @JvmOverloads
        fun bindCancelable(
            token: SafeOnBase.CancelToken,
            onSuccess: (Message) -> Unit,
            onError: ((code: Int, error: String?) -> Unit)? = null,
            onProgress: ((progress: Long) -> Unit)? = null
        ): OnMsgSendCallback = object : SafeOnMsgSendCallback() {
            // Reads the token at callback time, so calling cancel() after the send also drops
            // success, error and progress that arrive later.
            override fun isActive(): Boolean = !token.isCancelled

            override fun onSafeSuccess(message: Message) = onSuccess(message)
            override fun onSafeError(code: Int, error: String?) {
                // A non-null lambda's invoke yields Unit, which is non-null, so the super fallback
                // runs only when onError is null.
                onError?.invoke(code, error) ?: super.onSafeError(code, error)
            }
            override fun onSafeProgress(progress: Long) {
                onProgress?.invoke(progress)
            }
        }

        /**
         * 全局回调：始终回调，不随页面销毁解绑
         */
        @JvmStatic
        @JvmOverloads
        fun bindGlobal(
            onSuccess: (Message) -> Unit,
            onError: ((Int, String?) -> Unit)? = null,
            onProgress: ((Long) -> Unit)? = null
        ): OnMsgSendCallback = object : SafeOnMsgSendCallback() {
            // No gate at all, so the lambdas run for every callback the SDK delivers.
            override fun isActive(): Boolean = true

            override fun onSafeSuccess(message: Message) = onSuccess(message)
            override fun onSafeError(code: Int, error: String?) {
                onError?.invoke(code, error) ?: super.onSafeError(code, error)
            }
            override fun onSafeProgress(progress: Long) {
                onProgress?.invoke(progress)
            }
        }

        // Delegates to bindCancelable with the same arguments, so both behave identically.
        @JvmStatic
        @JvmOverloads
        fun bindGlobalWithToken(
            token: SafeOnBase.CancelToken,
            onSuccess: (Message) -> Unit,
            onError: ((Int, String?) -> Unit)? = null,
            onProgress: ((Long) -> Unit)? = null
        ): OnMsgSendCallback = bindCancelable(token, onSuccess, onError, onProgress)

        /**
         * Lifecycle 绑定：满足 minState 才回调；回调里拿到 owner（可直接强制类型转换成自己的使用 finish()等等）
         */
        @JvmStatic
        @JvmOverloads
        fun bindLifecycle(
            owner: LifecycleOwner,
            minState: Lifecycle.State = Lifecycle.State.CREATED,
            onSuccess: (owner: LifecycleOwner, message: Message) -> Unit,
            onError: ((owner: LifecycleOwner, code: Int, error: String?) -> Unit)? = null,
            onProgress: ((owner: LifecycleOwner, progress: Long) -> Unit)? = null
        ): OnMsgSendCallback = object : SafeOnMsgSendCallback() {
            // Weak, so a destroyed Activity or Fragment can be collected while the send is still
            // pending.
            private val ownerRef = WeakReference(owner)

            // With the default minState CREATED: an owner in CREATED, STARTED or RESUMED passes,
            // while DESTROYED fails isAtLeast and the callback is dropped.
            override fun isActive(): Boolean {
                val o = ownerRef.get() ?: return false
                return o.lifecycle.currentState.isAtLeast(minState)
            }

            override fun onSafeSuccess(message: Message) {
                // The reference is read again because it may be cleared after isActive() ran; the
                // lambda thus always receives a non-null owner.
                val o = ownerRef.get() ?: return
                onSuccess(o, message)
            }
            override fun onSafeError(code: Int, error: String?) {
                val o = ownerRef.get() ?: return
                if (onError != null) onError(o, code, error) else super.onSafeError(code, error)
            }
            override fun onSafeProgress(progress: Long) {
                val o = ownerRef.get() ?: return
                onProgress?.invoke(o, progress)
            }
        }

        /**
         * ViewModel 绑定：onCleared后不再回调
         */
        @JvmStatic
        @JvmOverloads
        fun bindViewModel(
            vm: ViewModel,
            onSuccess: (vm: ViewModel, message: Message) -> Unit,
            onError: ((vm: ViewModel, code: Int, error: String?) -> Unit)? = null,
            onProgress: ((vm: ViewModel, progress: Long) -> Unit)? = null
        ): OnMsgSendCallback = object : SafeOnMsgSendCallback() {
            private val vmRef = WeakReference(vm)

            // A ViewModel counts as active while it is reachable and not flagged by whichever of
            // the two base classes it extends; any other ViewModel type passes as long as the
            // reference holds.
            override fun isActive(): Boolean {
                val v = vmRef.get() ?: return false

                // 兼容不同 ViewModel 基类实现方式
                if (v is BaseVM && v.isCleared()) return false
                return v !is BaseViewModel || !v.isReleased()
            }
            override fun onSafeSuccess(message: Message) {
                // The return inside the argument exits onSafeSuccess without calling onSuccess
                // when the ViewModel has been collected.
                onSuccess(vmRef.get() ?: return, message)
            }
            override fun onSafeError(code: Int, error: String?) {
                val v = vmRef.get() ?: return
                if (onError != null) onError(v, code, error) else super.onSafeError(code, error)
            }
            override fun onSafeProgress(progress: Long) {
                val v = vmRef.get() ?: return
                onProgress?.invoke(v, progress)
            }
        }
    }
}

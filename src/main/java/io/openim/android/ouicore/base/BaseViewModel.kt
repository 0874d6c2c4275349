/*
 * Runs the subclass's cleanup() at most once and sends RxJava requests through shared schedulers.
 * onCleared triggers teardown(), which may also be called earlier; the flag turns any later call
 * into a no-op. request and requestAndErrorBack both subscribe through quest() and differ only in
 * whether the error body reaches the listener.
 */
package io.openim.android.ouicore.base

import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.net.BaseObserver
import io.openim.android.ouicore.net.IRequestResultErrorInfoListener
import io.openim.android.ouicore.net.IRequestResultListener
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class BaseViewModel : BaseVM() {

    private var resourcesCleanedUp = false

    fun isReleased(): Boolean = isCleared()

    /**
     * 只执行一次 [cleanup]。
     */
    fun teardown() {
        // The flag is set before cleanup() runs, so a cleanup that calls teardown() again, or that
        // throws, is never run a second time.
        if (!resourcesCleanedUp) {
            resourcesCleanedUp = true
            cleanup()
        }
    }

    override fun onCleared() {
        // Subclass resources are released before the parent's onCleared runs.
        teardown()
        super.onCleared()
    }

    protected fun <R> request(
        observable: Observable<R>,
        iRequestResultListener: IRequestResultListener<R>
    ) {
        quest(observable).subscribe(object : BaseObserver<R>() {
            override fun onSuccess(t: R) {
                iRequestResultListener.onSuccess(t)
            }

            // errorBody is dropped because IRequestResultListener.onFail takes only a code and a
            // message.
            override fun onFail(errCode: Int, errMsg: String?, errorBody: String?) {
                iRequestResultListener.onFail(errCode, errMsg)
            }
        })
    }

    protected fun <R> requestAndErrorBack(
        observable: Observable<R>,
        iRequestResultErrorInfoListener: IRequestResultErrorInfoListener<R>
    ) {
        quest(observable).subscribe(object : BaseObserver<R>() {
            override fun onSuccess(t: R) {
                iRequestResultErrorInfoListener.onSuccess(t)
            }

            override fun onFail(errCode: Int, errMsg: String?, errorBody: String?) {
                iRequestResultErrorInfoListener.onFail(errCode, errMsg, errorBody)
            }
        })
    }

    /** 子类在需要释放资源时重写（如解绑回调、移除监听器）。 */
    protected open fun cleanup() {}

    companion object {
        /**
         * 在 IO 线程订阅，在主线程回调
         */
        private fun <R> handle(): ObservableTransformer<R, R> {
            // Work is subscribed on the IO pool and results arrive on the Android main thread, so
            // listener callbacks may touch the UI.
            return ObservableTransformer { upstream ->
                upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }

        private fun <R> quest(observable: Observable<R>): Observable<R> {
            return observable.compose(handle())
        }
    }
}

package io.openim.android.ouicore.net

import android.text.TextUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 请求数据统一回调
 * 这是一个抽象类
 */
abstract class BaseObserver<T> : Observer<T> {
    /**
     * Nothing is kept from the subscription, so this observer never disposes the request itself.
     */
    @Override
    override fun onSubscribe(d: Disposable) {
    }

    @Override
    override fun onNext(t: T & Any) {
        onSuccess(t)
    }

    @Override
    override fun onError(e: Throwable) {
        // A non-HTTP error (no connection, timeout, parse error) gives a null result; it is
        // passed on as code -1 with the error's own message.
        val responseThrowable: ResponseThrowable =
            ResponseExceptionHandle.getInstance().handleException(e)
                ?: ResponseThrowable(e, -1).apply { setMessage(e.message) }
        var message: String? = responseThrowable.message;
        // Null or empty message and error text are passed on as "", never null.
        if (TextUtils.isEmpty(message)) {
            message = ""
        }
        var errJson: String? = responseThrowable.getErrJson();
        if (TextUtils.isEmpty(errJson)) {
            errJson = ""
        }
        onFail(responseThrowable.getCode(), message, errJson)
    }

    @Override
    override fun onComplete() {}

    /**
     * 请求成功回调，返回实体Bean
     *
     * @param result 泛型
     */
    protected abstract fun onSuccess(result: T)

    /**
     * 请求失败
     *
     * @param code 错误码
     * @param msg  错误描述
     */
    protected abstract fun onFail(
        code: Int, msg: String?,
        errJson: String?
    )
}

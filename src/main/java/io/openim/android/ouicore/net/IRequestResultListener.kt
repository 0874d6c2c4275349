/*
 * Success and failure callback reporting only a code and message on failure.
 */
package io.openim.android.ouicore.net

interface IRequestResultListener<T> {
    fun onSuccess(result: T)
    fun onFail(code: Int, msg: String?)
}

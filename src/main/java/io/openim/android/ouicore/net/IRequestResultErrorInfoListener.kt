/*
 * Success and failure callback whose failure also receives an error JSON string.
 */
package io.openim.android.ouicore.net

interface IRequestResultErrorInfoListener<T> {
    fun onSuccess(result: T)
    fun onFail(code: Int, msg: String?, errJson: String?)
}

/*
 * Exception that wraps a failed request's cause together with a mutable status code, message and
 * error text. Status starts as the constructor's code and can be overwritten by setStatus. The
 * message property returns only what setMessage stored, so it stays null until then even when the
 * cause has a message.
 */
package io.openim.android.ouicore.net

/**
 * 自定义异常包装类
 */
class ResponseThrowable(throwable: Throwable?, code: Int) : Exception(
    throwable
) {
    //错误码
    private var status: Int = code

    //错误信息
    private var msg: String? = null

    // 错误文本（防止解析出问题）
    private var errJson: String? = null

    fun getCode(): Int {
        return status
    }

    override val message: String?
        get() = msg

    fun setMessage(message: String?) {
        this.msg = message
    }

    @Override
    override fun toString(): String {
        return "ResponeThrowable{" +
                "code=" + status +
                ", message='" + msg.toString() + '\'' +
                '}'
    }

    fun setStatus(status: Int) {
        this.status = status
    }

    fun getErrJson(): String? {
        return errJson
    }

    fun setErrJson(errJson: String?) {
        this.errJson = errJson
    }
}

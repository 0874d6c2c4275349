/*
 * Exception for a server business error, carrying its code, its message and optionally the
 * ApiCallLog of the failed call. toString only reports whether a log is attached, not its
 * contents.
 */
package com.telrotro.shybase.net.classic

/** OpenIM 业务错误：承载错误码 [code] 与错误信息 [message]。 */
class ServiceException(
    val code: Int,
    override val message: String,
    val apiCallLog: ApiCallLog? = null,
) : Exception(message) {
    override fun toString(): String {
        return buildString {
            append("ServiceException(")
            append("errCode=")
            append(code)
            append(", errMsg=")
            append(message)
            if (apiCallLog != null) {
                append(", hasApiCallLog=true")
            }
            append(')')
        }
    }

    companion object {
        /**
         * Attaches the log that ApiCallLogStore holds as the latest failed one at the moment of
         * this call.
         */
        fun business(code: Int, message: String): ServiceException {
            return ServiceException(
                code = code,
                message = message,
                apiCallLog = ApiCallLogStore.latestFailedLog(),
            )
        }
    }
}

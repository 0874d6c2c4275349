/*
 * Turns errors from Retrofit calls into ResponseThrowable values that carry a status code, a
 * user-facing message and, for 400 responses, the raw error body. A single instance is created
 * lazily through a holder object on the first getInstance call. Only an HttpException yields a
 * result, and every other throwable gives null, which leaves callers to build their own wrapper.
 */
package io.openim.android.ouicore.net

import android.text.TextUtils
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog
import java.io.IOException
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

class ResponseExceptionHandle private constructor() {
    private object Holder {
        val instance = ResponseExceptionHandle()
    }

    companion object {
        fun getInstance(): ResponseExceptionHandle {
            return Holder.instance
        }
        const val TAG = "ResponseException"

    }



    //将异常转换为ResponseThrowable，非HTTP异常返回null
    fun handleException(e: Throwable): ResponseThrowable? {
        if (e is HttpException) {
            val httpException: HttpException = e as HttpException
            val ex = ResponseThrowable(e, httpException.code())
            when (httpException.code()) {
                // For a 400 with a JSON body, the status becomes the body's "status" field (0 if
                // absent, through optInt) and the message becomes its "msg". For example,
                // {"status":1001,"msg":"bad"} gives status 1001 and message "bad". A body that is
                // not JSON is only logged, which leaves status 400 and a null message.
                400 -> //参数错误，解析返回后台业务错误
                    try {
                        val response: Response<*>? = httpException.response()
                        val error: ResponseBody? = response?.errorBody()
                        var errorStr: String? = null
                        if (error != null) {
                            // string() consumes the OkHttp body, so the error text can be read
                            // only once, here.
                            errorStr = error.string()
                        }
                        if (!TextUtils.isEmpty(errorStr)) {
                            try {
                                XLog.e(TAG, errorStr.orEmpty())
                                val jsonObject: JSONObject = JSONObject(errorStr)
                                val code: Int = jsonObject.optInt("status")
                                val msg = jsonObject.optString("msg")
                                ex.setMessage(msg)
                                ex.setErrJson(errorStr)
                                ex.setStatus(code)
                                XLog.e(TAG, "$code|$msg")
                            } catch (e1: JSONException) {
                                XLog.e(TAG,
                                    BaseApp.inst().getString(R.string.http_error_400_parse_not_json), e1
                                )
                            }
                        } else {
                            ex.setMessage("")
                            ex.setStatus(400)
                        }
                    } catch (e1: IOException) {
                        XLog.e(TAG, BaseApp.inst().getString(R.string.http_error_400_result_io))
                    }

                // 401, 404 and 504 keep the HTTP code as status and get a localized message, while
                // other codes keep a null message.
                401 -> ex.setMessage(BaseApp.inst().getString(R.string.http_error_401))

                404 -> ex.setMessage(BaseApp.inst().getString(R.string.http_error_404))

                504 -> ex.setMessage(BaseApp.inst().getString(R.string.http_error_504))

                else -> {}
            }
            return ex
        } else if (e is RuntimeException) {
            XLog.e(TAG, e.message.orEmpty())
        }
        return null
    }


}

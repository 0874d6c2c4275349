/*
 * Sends user identity and caught errors to the Bugly crash reporter. Missing or blank input turns
 * the identity setters into no-ops. Otherwise they set the Bugly userId through updateUserId, then
 * add user-data entries. Exceptions raised by Bugly calls inside the try blocks are swallowed. The
 * two postException overloads build an extra message with BuglyCatchReporter: one reports a
 * Throwable, the other reports plain text.
 */
package com.telrotro.app.bugly

import android.content.Context
import com.telrotro.shybase.bugly.BuglyCatchReporter
import com.tencent.bugly.library.Bugly
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.models.UserInfo

object BuglyUserData {
    private const val KEY_USER_ID = "userID"
    private const val KEY_NICKNAME = "nickname"
    private const val KEY_PHONE = "phoneNumber"

    /**
     * 写入 Bugly userId（空白时忽略）
     */
    fun updateUserId(context: Context?, userId: String?) {
        // Null or blank IDs return before the context check, so nothing is sent and nothing is
        // logged.
        val normalizedUserId = userId?.takeIf { it.isNotBlank() } ?: return
        if (context == null) return
        try {
            Bugly.updateUserId(context, normalizedUserId)
            XLog.d("BuglyUserData", "updateUserId=$normalizedUserId")
        } catch (_: Exception) {
            // ignore
        }
    }

    /**
     * 记录尝试登录时的账号标识，写入 Bugly userId 及 phoneNumber 用户数据。
     */
    fun updateLoginAttemptAccount(context: Context?, areaCode: String?, account: String?) {
        val finalId = normalizeLoginAccount(areaCode, account) ?: return
        if (context == null) return
        // The combined ID becomes both the Bugly userId and the phoneNumber entry, so both carry
        // the area-code prefix.
        updateUserId(context, finalId)

        // 补充用户数据
        try {
            Bugly.putUserData(context, KEY_PHONE, finalId)
            XLog.d("BuglyUserData", "updateLoginAttemptAccount=$finalId")
        } catch (_: Exception) {
            // ignore
        }
    }

    /**
     * 组合区号与账号："区号_账号"（区号去掉前缀 +），无区号时只返回账号；账号为空白时返回 null
     */
    private fun normalizeLoginAccount(areaCode: String?, account: String?): String? {
        val loginId = account?.trim()?.takeIf { it.isNotBlank() } ?: return null
        // Trimming comes before removing '+', so " +44 " becomes "44", and with account " bob "
        // the result is "44_bob". Only one leading '+' is removed.
        val normalizedAreaCode = areaCode?.trim().orEmpty().removePrefix("+")
        return if (normalizedAreaCode.isNotBlank()) "${normalizedAreaCode}_$loginId" else loginId
    }

    /**
     * 从 UserInfo 提取并写入 Bugly user data
     */
    fun putFromUserInfo(context: Context?, user: UserInfo?) {
        // This log runs before the null checks, so a null user still leaves a line with null
        // fields.
        XLog.d("BuglyUserData", "putFromUserInfo= userID =${user?.userID}, nickname =${user?.nickname}, phoneNumber =${user?.phoneNumber}")
        if (context == null) return
        if (user == null) return
        // userID is stored twice: as the Bugly userId, which is skipped when blank, and as user
        // data. Null fields are written as empty strings rather than skipped.
        updateUserId(context, user.userID)
        try {
            Bugly.putUserData(context, KEY_USER_ID, user.userID ?: "")
            Bugly.putUserData(context, KEY_NICKNAME, user.nickname ?: "")
            Bugly.putUserData(context, KEY_PHONE, user.phoneNumber ?: "")
        } catch (_: Exception) {
            // ignore
        }
    }

    /**
     * 捕获异常上报到Bugly，通用异常处理方法。
     * @param throwable 捕获到的异常，如果为null方法不执行
     * @param errorType 错误类型描述，默认为异常类名
     * @param errorMsg 错误信息，默认为异常message
     * @param extraInfo 额外信息键值对，可选
     */
    @JvmOverloads
    fun postException(
        throwable: Throwable?,
        errorType: String = throwable?.javaClass?.name ?: "JavaCaughtException",
        errorMsg: String = throwable?.message ?: "",
        extraInfo: Map<String, String>? = null,
    ) {
        // The defaults are evaluated before this check, but a null throwable means nothing is
        // logged or reported.
        if (throwable == null) return
        try {
            XLog.w("BuglyUserData", "postException type=$errorType msg=$errorMsg")
            // With the defaults, the prefix reads like "java.io.IOException: timeout".
            val extraMsg = BuglyCatchReporter.buildExtraMsg(
                prefix = "$errorType: $errorMsg",
                extraInfo = extraInfo
            )
            BuglyCatchReporter.report(throwable, extraMsg)
        } catch (e: Exception) {
            XLog.e("BuglyUserData", "postException failed", e)
        }
    }

    /**
     * 按分类上报自定义异常到Bugly。
     * @param category 异常分类
     * @param errorType 错误类型描述，为空白时使用 CustomException
     * @param errorMsg 错误信息，为空白时使用 errorType
     * @param stack 堆栈信息，为空白时不附加
     * @param extraInfo 额外信息键值对，可选
     */
    @JvmOverloads
    fun postException(
        category: Int,
        errorType : String,
        errorMsg : String,
        stack : String,
        extraInfo: Map<String, String>? = null,
    ) {
        // Unlike the Throwable overload, this one has no early return and reports even when every
        // text argument is blank.
        try {
            XLog.w("BuglyUserData", "postException category=$category type=$errorType msg=$errorMsg")
            // The map keeps insertion order, so category comes first. An extraInfo key named
            // category replaces its value. A non-blank stack replaces any extraInfo stack entry.
            val mergedExtras = linkedMapOf<String, Any>()
            mergedExtras["category"] = category
            extraInfo?.forEach { (key, value) -> mergedExtras[key] = value }
            if (stack.isNotBlank()) mergedExtras["stack"] = stack
            val extraMsg = BuglyCatchReporter.buildExtraMsg(
                prefix = errorType.ifBlank { "CustomException" },
                extraInfo = mergedExtras
            )
            // No Throwable exists here, so text is reported. A blank errorMsg falls back to
            // errorType, which unlike the prefix gets no CustomException default.
            BuglyCatchReporter.report(errorMsg.ifBlank { errorType }, extraMsg)
        } catch (e: Exception) {
            XLog.e("BuglyUserData", "postException failed", e)
        }
    }
}

/*
 * Process-wide holder for the app id, application id and version that request code reads.
 * installFromApp sets all four together; until then they stay as empty strings and zero.
 */
package io.openim.android.ouicore.utils

/**
 * 请求所需的 app id、applicationId 与版本信息，通过 [installFromApp] 注入。
 */
object AppRequestMeta {
    var apiAppId: String = ""

    var applicationId: String = ""

    var versionName: String = ""

    var versionCode: Int = 0

    fun installFromApp(
        apiAppId: String,
        applicationId: String,
        versionName: String,
        versionCode: Int,
    ) {
        this.apiAppId = apiAppId
        this.applicationId = applicationId
        this.versionName = versionName
        this.versionCode = versionCode
    }
}

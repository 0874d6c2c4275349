package io.openim.android.ouicore.update

/**
 * 应用更新。
 */
object UpdateApp {
    /** 蒲公英检查更新接口返回的 data（Gson 解析） */
    class UpdateInfo(
        val downloadURL: String? = null,
        val needForceUpdate: Boolean = false,
        val buildFileSize: String? = null,
        val buildUpdateDescription: String? = null,
        val buildVersionNo: String? = null,
        val buildVersion: String? = null,
    )
}

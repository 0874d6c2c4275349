package com.telrotro.shybase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 单个平台的升级信息；is_force 为 1 表示强制升级 */
@Serializable
data class AppUpgradeItem(
    @SerialName("version_code") val versionCode: Int = 0,
    @SerialName("version_name") val versionName: String = "",
    @SerialName("download_url") val downloadUrl: String = "",
    val content: String = "",
    @SerialName("is_force") val isForce: Int = 0,
)

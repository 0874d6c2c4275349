package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** 升级信息 */
@Serializable
data class AppUpgradeResponse(
    // android 升级信息
    val android: AppUpgradeItem? = null,
    // ios 升级信息
    val ios: AppUpgradeItem? = null,
)

/*
 * Supplies a per-install UUID kept in MMKV, plus the build's manufacturer, device and model
 * strings.
 */
package com.telrotro.app.utils

import android.content.Context
import android.os.Build
import com.telrotro.shybase.utils.MMKVUtil
import java.util.UUID

/**
 * 设备标识与名称，随登录、注册请求上报。
 */
object DeviceInfoUtil {
    private const val KEY_DEVICE_UUID = "device_uuid"

    /** 首次调用时生成并持久化，之后保持不变 */
    fun getDeviceUuid(context: Context): String {
        // A blank stored value counts as missing, so a new UUID is created and overwrites it.
        MMKVUtil.getString(KEY_DEVICE_UUID, null)?.takeIf { it.isNotBlank() }?.let { return it }
        val uuid = UUID.randomUUID().toString()
        MMKVUtil.putString(KEY_DEVICE_UUID, uuid)
        return uuid
    }

    /**
     * Manufacturer and device are joined with a space, and trim drops that space when either part
     * is empty.
     */
    fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.DEVICE}".trim()

    fun getDeviceModel(): String = Build.MODEL.orEmpty()
}

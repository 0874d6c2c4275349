/*
 * Holds the signed-in user in a StateFlow mirrored to MMKV as JSON under one key, and restores it
 * once when the lazy singleton is built. Writes through user persist or remove the stored copy,
 * and clear does the same as setting null. The companion also throttles message sending to one
 * send per five seconds, tracked in a single process-wide timestamp.
 */
package com.telrotro.shybase.cache

import com.telrotro.shybase.R
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.utils.json
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.MMKVUtil

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.utils.XLog

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 当前用户缓存（内存 + 持久化），支持 Flow 观察并持久化到 MMKV。
 */
class UserCache private constructor() {

    private val _userFlow = MutableStateFlow<MineUseInfo?>(null)

    init {
        val userJson = MMKVUtil.getString(KEY_USER_INFO, "")
        if (!userJson.isNullOrBlank()) {
            try {
                // Stored JSON that cannot be decoded is logged and leaves the flow null rather
                // than failing construction.
                _userFlow.value = if (userJson.isNotBlank()) {
                    try {
                        json.decodeFromString(MineUseInfo.serializer(), userJson)
                    } catch (e: Exception) {
                        XLog.e(e)
                        null
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                XLog.e(e)
            }
        }
    }

    /** 用户信息的 StateFlow，可在协程中 collect 后更新 UI */
    val userFlow: StateFlow<MineUseInfo?> = _userFlow.asStateFlow()

    /**
     * 当前用户；写入时同步持久化到 MMKV，置 null 时清除持久化数据
     */
    var user: MineUseInfo?
        get() = _userFlow.value
        set(value) {
            _userFlow.value = value
            if (value == null) {
                MMKVUtil.remove(KEY_USER_INFO)
            } else {
                // If encoding fails, an empty string is stored, which the init block treats as no
                // saved user on the next launch.
                MMKVUtil.put(
                    KEY_USER_INFO,
                    try {
                        json.encodeToString(MineUseInfo.serializer(), value)
                    } catch (e: Exception) {
                        XLog.e(e)
                        ""
                    }
                )
            }
        }

    fun clear() {
        _userFlow.value = null
        MMKVUtil.remove(KEY_USER_INFO)
    }

    companion object {
        private const val KEY_USER_INFO = "user_info"
        @get:JvmName("instance")
        val instance: UserCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UserCache()
        }

        fun getInstance(): UserCache = instance

        // 发送消息的时间
        private var lastSendMsgTime = 0L

        /**
         * 内部自定义的判断是否可发送消息的方法(5秒内)
         */
        fun canSendMsg(): Boolean{
            val currentTime = System.currentTimeMillis()
            val user = getInstance().user
            // The first call, a missing user, or any is_block_msg other than 0 passes at once and
            // restarts the window.
            if (lastSendMsgTime == 0L || user == null || user.is_block_msg != 0) {
                lastSendMsgTime = currentTime
                return true
            }
            // Example: sends at 10,000 ms and 14,000 ms are 4,000 ms apart, so the second is
            // refused with a toast and the timestamp stays at 10,000.
            val canSend = currentTime-lastSendMsgTime > 1*5*1000 //限制5s
            if (canSend){
                lastSendMsgTime = currentTime
            }else{
                showToast(BaseApp.inst().getString(R.string.user_msg_too_fast))
            }
            return canSend
        }
    }
}

/*
 * Keeps the last AppConfig fetched from the server in a volatile field and copies its switches and
 * ids into the global Constants, which the query helpers then read. fetchAndApply must run, or
 * apply must be called, before requireSnapshot. Until then snapshot returns null and
 * requireSnapshot throws.
 */
package com.telrotro.shybase.config

import com.telrotro.shybase.model.AppConfig
import com.telrotro.shybase.repository.MineRepository

import io.openim.android.ouicore.utils.Constants

/**
 * 从接口拉取的 [AppConfig] 缓存。
 *
 * 以下字段写回 [Constants]，供全局单例与工具类读取：
 * - `gf_user_id` / `gf_group_id` → [Constants.applyGfIdsFromConfig]
 * - `voice_switch` → [Constants.voice_switch]
 * - `video_switch` → [Constants.video_switch]
 * - `h5_url_button` → [Constants.h5_url_button]
 * - `group_lookMemberInfo` → [Constants.group_lookMemberInfo]
 * - `group_applyMemberFriend` → [Constants.group_applyMemberFriend]
 * - `register_captcha_enabled` → [Constants.register_captcha_enabled]
 */
object AppConfigManager {

    @Volatile
    private var cached: AppConfig? = null

    /**
     * Returns null until the first apply.
     */
    fun snapshot(): AppConfig? = cached

    /** 未拉取 config 时抛错，用于需强依赖配置的场景 */
    fun requireSnapshot(): AppConfig = cached ?: error("AppConfig not applied yet")

    /**
     * 写入内存中的 config，并同步到 [Constants]。
     * @return 传入的同一实例，便于链式使用
     */
    @JvmStatic
    fun apply(config: AppConfig): AppConfig {
        // Constants are written before cached, so once snapshot returns this config, its values
        // are already in Constants.
        Constants.applyGfIdsFromConfig(config.gf_user_id, config.gf_group_id)
        Constants.voice_switch = config.voice_switch
        Constants.video_switch = config.video_switch
        Constants.h5_url_button = config.h5_url_button
        Constants.group_lookMemberInfo = config.group_lookMemberInfo
        Constants.group_applyMemberFriend = config.group_applyMemberFriend
        Constants.register_captcha_enabled = config.register_captcha_enabled
        cached = config
        return config
    }

    /** 调用接口拉取 config 并立即 [apply] */
    suspend fun fetchAndApply(): AppConfig = apply(MineRepository.getConfig())

    /**
     * Each switch counts as on only when its value is exactly 1; 0 or any other number means off.
     */
    fun isRegisterCaptchaEnabled(): Boolean =
        Constants.register_captcha_enabled == 1

    fun isVoiceCallEnabled(): Boolean =
        Constants.voice_switch == 1

    fun isVideoCallEnabled(): Boolean =
        Constants.video_switch == 1

    /** 直播 Tab 标题（去除首尾空白），未配置时为空串 */
    fun liveTabTitleOrEmpty(): String =
        Constants.h5_url_button.trim()
}

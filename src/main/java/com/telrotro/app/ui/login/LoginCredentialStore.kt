/*
 * Keeps the remember-account flag and the saved phone and password in MMKV under fixed keys. save
 * turns the flag on and writes both values, clearCredentials turns it off and removes both, and
 * load returns values only while the flag is on.
 */
package com.telrotro.app.ui.login

import com.telrotro.shybase.utils.MMKVUtil

/** 记住账号：手机号 + 密码，登录页默认勾选 */
object LoginCredentialStore {
    private const val KEY_REMEMBER = "login.remember_account"
    private const val KEY_PHONE = "login.saved_phone"
    private const val KEY_PASSWORD = "login.saved_password"

    /**
     * Returns true when the flag was never written, so remembering counts as enabled on a first
     * launch.
     */
    fun isRememberEnabled(): Boolean = MMKVUtil.getBoolean(KEY_REMEMBER, true)

    fun save(phone: String, password: String) {
        MMKVUtil.putBoolean(KEY_REMEMBER, true)
        // The phone is stored trimmed, while the password is stored exactly as given.
        MMKVUtil.putString(KEY_PHONE, phone.trim())
        MMKVUtil.putString(KEY_PASSWORD, password)
    }

    fun clearCredentials() {
        MMKVUtil.putBoolean(KEY_REMEMBER, false)
        MMKVUtil.remove(KEY_PHONE)
        MMKVUtil.remove(KEY_PASSWORD)
    }

    /** @return phone to password; each is null when remember is off or the stored value is empty */
    fun load(): Pair<String?, String?> {
        // With the flag off, both values come back null, even if old values are still stored.
        if (!isRememberEnabled()) return null to null
        val phone = MMKVUtil.getString(KEY_PHONE, null)?.trim()?.takeIf { it.isNotEmpty() }
        val password = MMKVUtil.getString(KEY_PASSWORD, null)?.takeIf { it.isNotEmpty() }
        return phone to password
    }
}

/*
 * Typed put and get by key over the default MMKV instance. MMKV.initialize must run through init
 * before any other call. Each call fetches MMKV.defaultMMKV() again, so all values share one store
 * and one key space whatever their type. Getters return the given default when a key is absent.
 */
package com.telrotro.shybase.utils

import android.content.Context

import com.tencent.mmkv.MMKV

object MMKVUtil {

    //通过该方式调用不执行MMKV.initialize()会报错
    fun init(context: Context): String {
        // Returns the root directory MMKV uses for its files.
        return MMKV.initialize(context)
    }

    /**
     * Dispatches on the runtime type. Any other type, such as a Short or a list, stores nothing
     * and returns false.
     */
    fun put(key: String, value: Any): Boolean {
        return when (value) {
            is Int -> MMKVUtil.putInt(key, value)
            is Long -> MMKVUtil.putLong(key, value)
            is Float -> MMKVUtil.putFloat(key, value)
            is Double -> MMKVUtil.putDouble(key, value)
            is String -> MMKVUtil.putString(key, value)
            is Boolean -> MMKVUtil.putBoolean(key, value)
            else -> false
        }
    }

    fun putString(key: String, value: String?): Boolean {
        // Returns MMKV's success flag for the write. The other put methods do the same.
        return MMKV.defaultMMKV().encode(key, value)
    }

    fun getString(key: String, defValue: String?): String? {
        return MMKV.defaultMMKV().decodeString(key, defValue)
    }

    fun putInt(key: String, value: Int): Boolean {
        return MMKV.defaultMMKV().encode(key, value)
    }

    fun getInt(key: String, defValue: Int): Int {
        return MMKV.defaultMMKV().decodeInt(key, defValue)
    }

    fun putLong(key: String, value: Long): Boolean {
        return MMKV.defaultMMKV().encode(key, value)
    }

    fun getLong(key: String, defValue: Long): Long {
        return MMKV.defaultMMKV().decodeLong(key, defValue)
    }

    fun putDouble(key: String, value: Double): Boolean {
        return MMKV.defaultMMKV().encode(key, value)
    }

    fun getDouble(key: String, defValue: Double): Double {
        return MMKV.defaultMMKV().decodeDouble(key, defValue)
    }

    fun putFloat(key: String, value: Float): Boolean {
        return MMKV.defaultMMKV().encode(key, value)
    }

    fun getFloat(key: String, defValue: Float): Float {
        return MMKV.defaultMMKV().decodeFloat(key, defValue)
    }

    fun putBoolean(key: String, value: Boolean): Boolean {
        return MMKV.defaultMMKV().encode(key, value)
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return MMKV.defaultMMKV().decodeBool(key, defValue)
    }

    // 判断是否存在
    fun contains(key: String): Boolean {
        // True for a key written with any type, since all types share one key space.
        return MMKV.defaultMMKV().contains(key)
    }

    // 删除
    fun remove(key: String) {
        MMKV.defaultMMKV().removeValueForKey(key)
    }
}

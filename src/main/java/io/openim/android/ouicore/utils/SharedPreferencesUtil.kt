/*
 * Keeps key-value settings in an MMKV store behind a SharedPreferences-style API. The first get
 * call initializes MMKV, opens the store and, once per store, copies the legacy SharedPreferences
 * file into it before emptying that file; a flag key in the store records that this import ran.
 * Instance methods read and write through kv(), which throws until get has run, so get must be
 * called first. remove and clear call get themselves.
 */
package io.openim.android.ouicore.utils

import android.content.Context
import com.tencent.mmkv.MMKV

class SharedPreferencesUtil private constructor() {
    companion object {
        private const val SP_NAME = "sharedPreference"
        private const val MMKV_ID = "ouicore_sharedPreference"
        private const val KEY_IMPORTED = "__ouicore_sp_imported_v1"
        private val LOCK = Any()

        private var instance: SharedPreferencesUtil? = null

        private var mmkv: MMKV? = null

        fun get(context: Context): SharedPreferencesUtil {
            // Falls back to the passed context when applicationContext is null.
            val appContext = context.applicationContext ?: context
            return synchronized(LOCK) {
                if (mmkv == null) {
                    MMKV.initialize(appContext)
                    val store = MMKV.mmkvWithID(MMKV_ID, MMKV.SINGLE_PROCESS_MODE)
                    // The flag is set even when the legacy file was empty, so the import check
                    // runs at most once for the store.
                    if (!store.decodeBool(KEY_IMPORTED, false)) {
                        val legacy = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                        if (legacy.all.isNotEmpty()) {
                            store.importFromSharedPreferences(legacy)
                        }
                        store.encode(KEY_IMPORTED, true)
                        legacy.edit().clear().apply()
                    }
                    mmkv = store
                }
                if (instance == null) {
                    instance = SharedPreferencesUtil()
                }
                instance!!
            }
        }

        private fun kv(): MMKV {
            return mmkv ?: throw IllegalStateException("Call SharedPreferencesUtil.get(context) before use")
        }

        fun remove(context: Context, key: String?) {
            // get takes LOCK again inside this block, which is allowed because JVM monitors are
            // reentrant.
            synchronized(LOCK) {
                get(context)
                kv().removeValueForKey(key)
            }
        }

        fun clear(context: Context) {
            synchronized(LOCK) {
                get(context)
                mmkv?.clearAll()
                // Avoid re-importing legacy data after a logical clear.
                mmkv?.encode(KEY_IMPORTED, true)
            }
        }

        fun getAll(context: Context?): Map<String, *> {
            return LinkedHashMap<String, Any>()
        }
    }

    /**
     * Only String, Int, Float, Boolean and Long values are stored; any other type, including null,
     * is ignored without error.
     */
    fun setCache(key: String?, value: Any?) {
        if (value is String) {
            kv().encode(key, value)
        } else if (value is Int) {
            kv().encode(key, value)
        } else if (value is Float) {
            kv().encode(key, value)
        } else if (value is Boolean) {
            kv().encode(key, value)
        } else if (value is Long) {
            kv().encode(key, value)
        }
    }

    fun getString(key: String?): String? {
        // A missing key yields an empty string rather than null.
        return kv().decodeString(key, "")
    }

    fun getInteger(key: String?): Int {
        return kv().decodeInt(key, 0)
    }

    fun getBoolean(key: String?): Boolean {
        return kv().decodeBool(key, false)
    }

    /**
     * Unlike the one-argument form, a missing key yields defValue.
     */
    fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return kv().decodeBool(key, defValue)
    }

    fun getLong(key: String?): Long {
        return kv().decodeLong(key, 0)
    }

    fun getFloat(key: String?): Float {
        return kv().decodeFloat(key, 0f)
    }

    fun isEmpty(key: String?): Boolean {
        return kv().containsKey(key)
    }
}

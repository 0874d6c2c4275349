package io.openim.android.ouicore.utils

import io.openim.android.ouicore.base.BaseApp
import java.io.File

/**
 * Server switches and official (gf) ids; AppConfigManager.apply copies the fetched config here.
 */
object Constants {
    /**
     * The sets are replaced whole, never changed in place, so readers on other threads see either
     * the old set or the new one.
     */
    @Volatile
    private var gfUserIds: Set<String> = emptySet()

    @Volatile
    private var gfGroupIds: Set<String> = emptySet()

    /** 1 = on. */
    @JvmField
    var voice_switch = 1

    @JvmField
    var video_switch = 1

    @JvmField
    var h5_url_button = ""

    @JvmField
    var group_lookMemberInfo = 0

    @JvmField
    var group_applyMemberFriend = 0

    @JvmField
    var register_captcha_enabled = 0

    /**
     * Falls back to internal files when external storage is unavailable; recomputed on each read,
     * and the directory is not created.
     */
    val PICTURE_DIR: String
        get() {
            val app = BaseApp.inst()
            return File(app.getExternalFilesDir(null) ?: app.filesDir, "picture").absolutePath
        }

    /** Both values may hold several ids separated by commas or whitespace. */
    @JvmStatic
    fun applyGfIdsFromConfig(userIds: String?, groupIds: String?) {
        gfUserIds = splitIds(userIds)
        gfGroupIds = splitIds(groupIds)
    }

    /**
     * Ids are trimmed before lookup; a null or blank id is never official.
     */
    @JvmStatic
    fun isGfUser(userId: String?): Boolean = !userId.isNullOrBlank() && gfUserIds.contains(userId.trim())

    @JvmStatic
    fun isGfGroup(groupId: String?): Boolean = !groupId.isNullOrBlank() && gfGroupIds.contains(groupId.trim())

    /**
     * Example: "a, b;c" gives {a, b, c}; empty pieces from repeated separators are dropped.
     */
    private fun splitIds(ids: String?): Set<String> =
        ids.orEmpty().split(',', ';', ' ', '\n', '\t').map { it.trim() }.filter { it.isNotEmpty() }.toSet()

    object MsgType {
        /** Custom type of call records kept only on this device. */
        const val LOCAL_CALL_HISTORY = 900
    }
}

/*
 * Keeps one pasted-image draft in three layers: a volatile in-memory field, a JSON string in
 * SharedPreferences under STORAGE_KEY, and system clipboard text tagged with CLIP_PREFIX. copy
 * writes all three. peek reads memory, then preferences, then the clipboard, and caches the first
 * draft it finds. clear resets only memory and preferences. keyForMessage separately turns a
 * message into a group or single conversation key string.
 */
package io.openim.android.ouiconversation.input

import android.content.Context

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.SharedPreferencesUtil
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.models.Message

object ChatImagePasteClipboard {
    private const val STORAGE_KEY = "chat_image_paste_draft_v1"
    private const val CLIP_PREFIX = "im_img_draft_v1:"

    /**
     * Volatile so a draft set on one thread is seen by peek on another; it is the first layer peek
     * checks.
     */
    @Volatile
    private var draft: ChatPasteImageDraft? = null

    /** [context] 用于访问系统剪贴板，为空时使用应用上下文。 */
    fun copy(image: ChatPasteImageDraft, context: Context? = null) {
        // Memory, preferences and clipboard are written in turn, so every layer peek falls back to
        // holds the same draft.
        draft = image
        persist(image)
        syncToSystemClipboard(image, context)
    }

    fun peek(context: Context? = null): ChatPasteImageDraft? {
        draft?.let { return it }
        loadStorage()?.let { storage ->
            val parsed = ChatPasteImageDraft.fromStorage(storage)
            // A stored value that fromStorage rejects does not end the lookup; peek falls through
            // to the clipboard.
            if (parsed != null) {
                draft = parsed
                return parsed
            }
        }
        // The clipboard result is cached even when null.
        draft = loadFromSystemClipboard(context)
        return draft
    }

    fun clear() {
        draft = null
        // Writes an empty string instead of removing the key, which loadStorage treats as absent.
        // Tagged clipboard text is untouched, so a later peek can still recover the draft from it.
        SharedPreferencesUtil.get(BaseApp.inst())
            .setCache(STORAGE_KEY, "")
    }

    private fun syncToSystemClipboard(image: ChatPasteImageDraft, context: Context?) {
        val json = GsonHel.toJson(image.toStorage())
        if (json.isNullOrEmpty()) return
        val text = CLIP_PREFIX + json
        val done = Common.copy(text, context ?: BaseApp.inst())
        if (!done) {
            XLog.w("ChatImagePasteClipboard", "sync system clipboard failed")
        }
    }

    private fun loadFromSystemClipboard(context: Context?): ChatPasteImageDraft? {
        val raw = Common.readPlainTextClip(context ?: BaseApp.inst()) ?: return null
        // Only text carrying the prefix counts as a draft; any other clipboard text yields null.
        if (!raw.startsWith(CLIP_PREFIX)) return null
        val body = raw.removePrefix(CLIP_PREFIX)
        if (body.isEmpty()) return null
        return try {
            // A null gson, or a body parsing to null, throws inside the try, so the catch logs it
            // and returns null.
            val storage = GsonHel.gson!!.fromJson(body, ChatPasteImageDraft.PasteImageStorage::class.java)
            ChatPasteImageDraft.fromStorage(storage!!)
        } catch (e: Exception) {
            XLog.w("ChatImagePasteClipboard", "parse system clipboard draft failed: ${e.message}")
            null
        }
    }

    private fun persist(image: ChatPasteImageDraft) {
        val json = GsonHel.toJson(image.toStorage())
        SharedPreferencesUtil.get(BaseApp.inst())
            .setCache(STORAGE_KEY, json)
    }

    private fun loadStorage(): ChatPasteImageDraft.PasteImageStorage? {
        val json = SharedPreferencesUtil.get(BaseApp.inst())
            .getString(STORAGE_KEY)
        if (json.isNullOrEmpty()) return null
        return try {
            GsonHel.gson!!.fromJson(json, ChatPasteImageDraft.PasteImageStorage::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Example: login user u1, no groupID, recvID u1, sendID u2 gives "single:u2"; a null message
     * or no usable IDs gives "".
     */
    fun keyForMessage(message: Message?): String {
        message ?: return ""
        val gid = message.groupID
        if (!gid.isNullOrBlank()) return "group:$gid"
        if (message.sessionType == 3 || message.sessionType == 2) {
            if (!gid.isNullOrBlank()) return "group:$gid"
        }
        val uid = BaseApp.inst().loginUserId()
        // 单聊时取对方的用户ID
        val peer = when {
            !message.recvID.isNullOrBlank() && message.recvID != uid -> message.recvID
            !message.sendID.isNullOrBlank() && message.sendID != uid -> message.sendID
            else -> message.recvID ?: message.sendID
        }
        if (!peer.isNullOrBlank()) return "single:$peer"
        return ""
    }
}

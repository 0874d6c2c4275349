/*
 * Reads a broadcast task's stored JSON for list display. contentRoot parses content and feeds both
 * the type lookup and the preview, parseTargetUids reads the recipients, and timeLabel formats the
 * creation time. Bad input falls back to defaults or raw text instead of throwing.
 */
package com.telrotro.shybase.model

import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.FriendBroadcastHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/*
 * content 是发送时的 JSON：{"contentType": 101, "content": {...}}；
 * target_uids 是 uid 的 JSON 数组字符串，为空表示发给全部好友。
 */

private fun contentRoot(item: FriendBroadcastTaskItem): JSONObject? =
    runCatching { JSONObject(item.content) }.getOrNull()

/** 消息类型（101 文本、102 图片、104 视频、105 文件、110 链接），无法解析时为 0 */
fun contentType(item: FriendBroadcastTaskItem): Int = contentRoot(item)?.optInt("contentType", 0) ?: 0

fun parseTargetUids(item: FriendBroadcastTaskItem): List<String> {
    // Unparseable target_uids gives an empty list, which isSendAllFriends reads as all friends.
    // Entries are trimmed and blanks dropped, so [" a", ""] yields ["a"].
    val array = runCatching { JSONArray(item.target_uids) }.getOrNull() ?: return emptyList()
    return (0 until array.length()).mapNotNull { i -> array.optString(i).trim().takeIf { it.isNotEmpty() } }
}

fun isSendAllFriends(item: FriendBroadcastTaskItem): Boolean = parseTargetUids(item).isEmpty()

/** 列表预览：文本取正文，链接取描述，其他类型显示 [类型名] */
@JvmName("messagePreviewOf")
fun messagePreview(item: FriendBroadcastTaskItem): String {
    val root = contentRoot(item) ?: return item.content
    // Defaults to 101 here, unlike contentType's 0, so a missing type previews as text.
    val type = root.optInt("contentType", 101)
    val inner = root.optJSONObject("content")
    val text = when (type) {
        101 -> inner?.optString("content").orEmpty()
        110 -> inner?.optString("description").orEmpty()
        else -> ""
    }.trim()
    if (text.isNotEmpty()) return text
    return BaseApp.inst().getString(FriendBroadcastHelper.contentTypeLabel(type))
}

fun FriendBroadcastTaskItem.messagePreview(): String = messagePreview(this)

/** created_at 显示为 yyyy-MM-dd HH:mm；数字视为时间戳（秒或毫秒） */
fun FriendBroadcastTaskItem.timeLabel(): String {
    val raw = created_at.trim()
    // Non-numeric text has T replaced by a space and keeps its first 16 characters.
    val number = raw.toLongOrNull()
        ?: return raw.replace('T', ' ').take(16)
    // Numbers below 10^11 are taken as seconds: a 10-digit value is multiplied by 1000, and a
    // 13-digit one is used as is.
    val millis = if (number < 100_000_000_000L) number * 1000 else number
    return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))
}

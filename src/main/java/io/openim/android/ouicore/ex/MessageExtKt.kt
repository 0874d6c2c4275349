/*
 * Builds a one-line log description of an SDK Message. Ids, sequence, time, type, status and
 * session type are always printed, while the other fields appear only when not blank. A short
 * content hint is taken from the element that matches the content type. The hint is flattened to
 * one line and capped in length, and any exception while reading it leaves the content out.
 */
@file:JvmName("MessageExtKt")

package io.openim.android.ouicore.ex

import io.openim.android.sdk.models.Message

private const val LOG_CONTENT_MAX_LEN = 120

fun Message?.toLogString(): String {
    // A null receiver logs as the literal text null instead of throwing.
    if (this == null) return "null"
    val hint = contentHint()
    return buildString {
        append("Message{")
        append("clientMsgID=").append(clientMsgID ?: "")
        if (!serverMsgID.isNullOrBlank()) append(", serverMsgID=").append(serverMsgID)
        append(", seq=").append(seq)
        append(", sendTime=").append(sendTime)
        // Known codes print as names, and others print as type=<code>.
        append(", type=").append(contentTypeLabel(contentType))
        append(", status=").append(status)
        if (!sendID.isNullOrBlank()) append(", sendID=").append(sendID)
        if (!recvID.isNullOrBlank()) append(", recvID=").append(recvID)
        if (!groupID.isNullOrBlank()) append(", groupID=").append(groupID)
        append(", sessionType=").append(sessionType)
        if (!senderNickname.isNullOrBlank()) append(", sender=").append(senderNickname)
        if (hint.isNotBlank()) append(", content=").append(hint)
        append('}')
    }
}

// Content type codes match the labels in contentTypeLabel.
private fun Message.contentHint(): String = try {
    // Text types use their text and media types prefer a URL or path. Unlisted types fall back to
    // the notification detail, which may be null and then gives no hint.
    val raw = when (contentType) {
        101 -> textElem?.content
        106 -> atTextElem?.text
        114 -> quoteElem?.text
        102 -> pictureElem?.let {
            // The source URL wins, then the snapshot, then the big picture.
            it.sourcePicture?.url ?: it.snapshotPicture?.url ?: it.bigPicture?.url
        }
        103 -> soundElem?.let {
            buildString {
                append("duration=").append(it.duration).append('s')
                if (!it.soundPath.isNullOrBlank()) append(", path=").append(it.soundPath)
                else if (!it.sourceUrl.isNullOrBlank()) append(", url=").append(it.sourceUrl)
            }
        }
        104 -> videoElem?.let {
            it.videoUrl ?: it.snapshotUrl
        }
        105 -> fileElem?.let { it.fileName ?: it.sourceUrl }
        110 -> customElem?.data
        else -> notificationElem?.detail
    }
    truncateForLog(raw)
} catch (e: Exception) {
    ""
}

private fun contentTypeLabel(type: Int): String = when (type) {
    101 -> "TEXT"
    102 -> "PICTURE"
    103 -> "VOICE"
    104 -> "VIDEO"
    105 -> "FILE"
    106 -> "AT_TEXT"
    114 -> "QUOTE"
    110 -> "CUSTOM"
    115 -> "CUSTOM_FACE"
    119 -> "CUSTOM_MSG_NOT_TRIGGER_CONVERSATION"
    120 -> "CUSTOM_MSG_ONLINE_ONLY"
    2101 -> "REVOKE_MESSAGE_NTF"
    else -> "type=$type"
}

private fun truncateForLog(value: String?): String {
    if (value.isNullOrBlank()) return ""
    // Newlines become spaces before measuring, so the length counts the flattened, trimmed text.
    val single = value.replace('\n', ' ').trim()
    return if (single.length <= LOG_CONTENT_MAX_LEN) single
    else single.take(LOG_CONTENT_MAX_LEN) + "…(" + single.length + ")"
}

/*
 * Parses a content JSON string into a FriendBroadcastContentPreview, choosing which fields to read
 * by the contentType code. Whenever the JSON is blank, lacks fields or fails to parse, it falls
 * back to the type and text the caller supplies. The Data extension feeds the parser a snapshot's
 * contentJson, contentType and preview, and firstPictureInfo picks the image for picture content.
 */
@file:JvmName("FriendBroadcastContentPreviewKt")

package com.telrotro.app.ui.contact

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

private val previewJson = Json {
    ignoreUnknownKeys = true
}

fun parseFriendBroadcastContentPreview(
    contentJson: String,
    fallbackContentType: Int = 101,
    fallbackText: String = "",
): FriendBroadcastContentPreview {
    // Blank input skips parsing entirely and carries only the fallbacks.
    if (contentJson.isBlank()) {
        return FriendBroadcastContentPreview(
            contentType = fallbackContentType,
            text = fallbackText,
        )
    }
    // Any exception, such as malformed JSON or a root or content value that is not an object
    // (jsonObject throws), lands in getOrElse.
    return runCatching {
        val root = previewJson.parseToJsonElement(contentJson).jsonObject
        // A missing or non-numeric contentType keeps the fallback; for example, "contentType":"x"
        // gives fallbackContentType.
        val contentType = root["contentType"]?.jsonPrimitive?.intOrNull ?: fallbackContentType
        // Without a content object, the type read from the JSON is kept but only the fallback text
        // is used.
        val contentEl = root["content"]?.jsonObject
            ?: return FriendBroadcastContentPreview(contentType = contentType, text = fallbackText)

        // Codes other than 102, 104 and 105 read a nested content string; for example, "  hi "
        // becomes "hi", while all-blank text becomes fallbackText.
        when (contentType) {
            // picture
            102 -> {
                val pic = firstPictureInfo(contentEl)
                FriendBroadcastContentPreview(
                    contentType = contentType,
                    text = fallbackText,
                    imageUrl = pic.url,
                    imageWidth = pic.width,
                    imageHeight = pic.height,
                )
            }
            // video
            104 ->
                FriendBroadcastContentPreview(
                    contentType = contentType,
                    text = fallbackText,
                    videoUrl = contentEl["videoUrl"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                    videoSnapshotUrl = contentEl["snapshotUrl"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                    videoSnapshotWidth = contentEl["snapshotWidth"]?.jsonPrimitive?.intOrNull ?: 0,
                    videoSnapshotHeight = contentEl["snapshotHeight"]?.jsonPrimitive?.intOrNull ?: 0,
                    videoDurationSeconds = contentEl["duration"]?.jsonPrimitive?.longOrNull ?: 0L,
                )
            // file
            105 ->
                FriendBroadcastContentPreview(
                    contentType = contentType,
                    text = fallbackText,
                    fileName = contentEl["fileName"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                    fileUrl = contentEl["sourceUrl"]?.jsonPrimitive?.contentOrNull.orEmpty(),
                    fileSize = contentEl["fileSize"]?.jsonPrimitive?.longOrNull ?: 0L,
                )
            else ->
                FriendBroadcastContentPreview(
                    contentType = contentType,
                    text = contentEl["content"]?.jsonPrimitive?.contentOrNull?.trim().orEmpty()
                        .ifBlank { fallbackText },
                )
        }
    }.getOrElse {
        // This uses the caller's type, even if a type was already read from the JSON before the
        // failure.
        FriendBroadcastContentPreview(
            contentType = fallbackContentType,
            text = fallbackText,
        )
    }
}

/**
 * The snapshot's own contentType and preview serve as fallbacks, so a bad contentJson still yields
 * a usable preview.
 */
fun FriendBroadcastCompleteSnapshot.Data.contentPreview(): FriendBroadcastContentPreview =
    parseFriendBroadcastContentPreview(
        contentJson = contentJson,
        fallbackContentType = contentType,
        fallbackText = preview,
    )

private fun firstPictureInfo(inner: kotlinx.serialization.json.JsonObject): ParsedPicture {
    // Keys are tried in this order and the first with a non-blank url wins, so sourcePicture beats
    // snapshotPicture when both have URLs.
    listOf("sourcePicture", "snapshotPicture", "bigPicture").forEach { key ->
        val pic = inner[key]?.jsonObject ?: return@forEach
        val url = pic["url"]?.jsonPrimitive?.contentOrNull.orEmpty()
        if (url.isNotBlank()) {
            return ParsedPicture(
                url,
                pic["width"]?.jsonPrimitive?.intOrNull ?: 0,
                pic["height"]?.jsonPrimitive?.intOrNull ?: 0,
            )
        }
    }
    // When no key holds a usable url, a default ParsedPicture is returned instead of failing.
    return ParsedPicture()
}

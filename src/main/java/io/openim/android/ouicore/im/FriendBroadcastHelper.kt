/*
 * Builds the content maps for a friend broadcast and sends them to the server. Each content
 * builder returns a plain map for one kind of content, with local-path fields set to empty strings
 * and null strings replaced by empty ones. linkContent encodes the url and title as JSON and wraps
 * them in the same shape customContent produces. submit checks the recipient list, packs the
 * content type, content map and optional uid list into a Parameter, runs the network call on the
 * IO dispatcher and reports the result or any throwable to the callback on the main dispatcher.
 * contentTypeLabel maps a content type code to a string resource for display.
 */
package io.openim.android.ouicore.im

import android.content.Context
import android.text.TextUtils
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.net.OuiCoreNetBridge
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.sdk.models.PictureInfo
import io.openim.android.sdk.models.VideoElem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Friend broadcast payload builder and submit helper.
 */
object FriendBroadcastHelper {
    /**
     * Results of submit. An invalid recipient list is reported through onFailure synchronously,
     * before submit returns; network results arrive later on the main dispatcher.
     */
    interface SubmitCallback {
        fun onSuccess(data: FriendBroadcastResponse)
        fun onFailure(error: Throwable)
    }

    fun textContent(text: String): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            put("content", text)
        }
    }

    /**
     * The same map from pictureInfoMap is stored under all three picture keys, so the source, big
     * and snapshot entries all carry one URL and size.
     */
    fun pictureContent(picture: PictureInfo): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            put("sourcePath", "")
            val media = pictureInfoMap(picture)
            put("sourcePicture", media)
            put("bigPicture", media)
            put("snapshotPicture", media)
        }
    }

    fun fileContent(sourceUrl: String, fileName: String, fileSize: Long): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            put("filePath", "")
            put("uuid", "")
            put("sourceUrl", sourceUrl)
            put("fileName", fileName)
            put("fileSize", fileSize)
            // fileType is the text after the last dot, so "report.final.pdf" gives "pdf", while
            // "README" and "name." both give "".
            put("fileType", fileExtension(fileName))
        }
    }

    fun videoContent(videoElem: VideoElem): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            put("videoPath", "")
            put("videoUUID", nullToEmpty(videoElem.videoUUID))
            put("videoUrl", nullToEmpty(videoElem.videoUrl))
            put("videoType", nullToEmpty(videoElem.videoType))
            put("videoSize", videoElem.videoSize)
            put("duration", videoElem.duration)
            put("snapshotPath", "")
            put("snapshotUUID", nullToEmpty(videoElem.snapshotUUID))
            put("snapshotSize", videoElem.snapshotSize)
            put("snapshotUrl", nullToEmpty(videoElem.snapshotUrl))
            put("snapshotWidth", videoElem.snapshotWidth)
            put("snapshotHeight", videoElem.snapshotHeight)
        }
    }

    /**
     * A null or empty description falls back to the app's default link string. The url and title
     * become a JSON string in the data field, and extension stays empty.
     */
    fun linkContent(url: String, title: String, description: String?): Map<String, Any?> {
        val jsonData = GsonHel.toJson(
            mutableMapOf<String, Any?>().apply {
                put("url", url)
                put("title", title)
            }
        ).orEmpty()
        val desc = if (description.isNullOrEmpty()) {
            BaseApp.inst().getString(R.string.msg_link_default)
        } else {
            description
        }
        return customContent(jsonData, desc, "")
    }

    fun customContent(data: String, description: String, extension: String): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            put("data", data)
            put("description", description)
            put("extension", extension)
        }
    }

    /**
     * Builds a PictureInfo from upload output. The url comes from resolveUploadUrl, so an absolute
     * upload URL takes precedence over the object name.
     */
    fun pictureInfoFromUpload(
        objectName: String,
        uploadUrl: String?,
        fileSize: Long,
        width: Int,
        height: Int,
        type: String
    ): PictureInfo {
        return PictureInfo().apply {
            uuid = ""
            this.type = type
            this.size = fileSize
            this.width = width
            this.height = height
            url = resolveUploadUrl(objectName, uploadUrl)
        }
    }

    fun resolveUploadUrl(objectName: String?, uploadUrl: String?): String {
        return if (!TextUtils.isEmpty(uploadUrl) && (uploadUrl?.startsWith("http://") == true || uploadUrl?.startsWith("https://") == true)) {
            uploadUrl!!
        } else {
            AppEndpoints.resolveObjectUrl(objectName)
        }
    }

    fun submit(
        context: Context,
        contentType: Int,
        content: Map<String, Any?>,
        uids: List<String?>?,
        sendAllFriends: Boolean,
        callback: SubmitCallback
    ) {
        // When sending to all friends, the uid list is neither checked nor sent. Otherwise it must
        // hold 1 to 100 entries: 101 uids fail with "too many uids" and no request is made.
        if (!sendAllFriends) {
            if (uids.isNullOrEmpty()) {
                callback.onFailure(IllegalArgumentException("empty uids"))
                return
            }
            if (uids.size > 100) {
                callback.onFailure(IllegalArgumentException("too many uids"))
                return
            }
        }
        val parameter = Parameter()
            .add("contentType", contentType)
            .add("content", content)
        if (!sendAllFriends && !uids.isNullOrEmpty()) {
            parameter.add("uid", uids)
        }
        // The coroutine is launched in GlobalScope, so it is not cancelled with any screen, and
        // the callback may run after the caller is gone. Any throwable thrown by friendBroadcast
        // is passed to onFailure.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val resp = withContext(Dispatchers.IO) {
                    OuiCoreNetBridge.friendBroadcast(parameter)
                }
                callback.onSuccess(resp)
            } catch (t: Throwable) {
                callback.onFailure(t)
            }
        }
    }

    /**
     * Unknown codes fall back to the text label, the same label as 101.
     */
    fun contentTypeLabel(contentType: Int): Int {
        return when (contentType) {
            101 -> R.string.friend_broadcast_type_text
            102 -> R.string.friend_broadcast_type_image
            104 -> R.string.friend_broadcast_type_video
            105 -> R.string.friend_broadcast_type_file
            110 -> R.string.friend_broadcast_type_link
            else -> R.string.friend_broadcast_type_text
        }
    }

    private fun pictureInfoMap(picture: PictureInfo): Map<String, Any?> {
        return mutableMapOf<String, Any?>().apply {
            put("uuid", nullToEmpty(picture.uuid))
            put("type", nullToEmpty(picture.type))
            put("size", picture.size)
            put("width", picture.width)
            put("height", picture.height)
            put("url", nullToEmpty(picture.url))
        }
    }

    /**
     * Returns "" for a null or empty name, a name with no dot, or a name ending in a dot. A
     * leading dot, as in ".gitignore", yields "gitignore".
     */
    private fun fileExtension(fileName: String?): String {
        if (TextUtils.isEmpty(fileName)) return ""
        val idx = fileName?.lastIndexOf('.') ?: -1
        return if (idx < 0 || fileName == null || idx >= fileName.length - 1) {
            ""
        } else {
            fileName.substring(idx + 1)
        }
    }

    private fun nullToEmpty(value: String?): String = value ?: ""
}

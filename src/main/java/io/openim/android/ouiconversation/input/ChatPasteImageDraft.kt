/*
 * Turns an image message, or a flat saved record, into a draft of a pasted image and back again.
 * `fromMessage` and `fromStorage` build the draft, `toStorage` flattens it for saving, and
 * `createSendMessage` turns it into a URL-based image message. Both builders fill a missing
 * snapshot or big picture from the source picture.
 */
package io.openim.android.ouiconversation.input

import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.PictureInfo

/**
 * 粘贴图片草稿：一张截图一张待发图片，包含可回显的原图、缩略图和大图。
 */
data class ChatPasteImageDraft internal constructor(
    val conversationKey: String,
    val sourcePath: String,
    val source: PictureInfo,
    val snapshot: PictureInfo,
    val big: PictureInfo,
    val previewUrl: String
) {
    companion object {
        /**
         * Returns null when there is no picture element or none of the three pictures has a
         * non-empty URL.
         */
        fun fromMessage(message: Message?, conversationKey: String = ""): ChatPasteImageDraft? {
            val elem = message?.pictureElem ?: return null
            val primary = firstPictureWithUrl(
                elem.sourcePicture,
                elem.snapshotPicture,
                elem.bigPicture
            ) ?: return null
            // The source falls back to the first picture with a URL, and snapshot and big fall
            // back to the source. For example, if only the big picture has a URL, all three copy
            // the big picture.
            val source = elem.sourcePicture?.takeIf { !it.url.isNullOrEmpty() } ?: primary
            val snapshot = elem.snapshotPicture?.takeIf { !it.url.isNullOrEmpty() } ?: source
            val big = elem.bigPicture?.takeIf { !it.url.isNullOrEmpty() } ?: source
            // Cloned copies keep the draft from sharing `PictureInfo` objects with the message.
            // The preview URL is resolved from the chosen snapshot's URL, then the source's URL.
            return ChatPasteImageDraft(
                conversationKey = conversationKey,
                sourcePath = elem.sourcePath.orEmpty(),
                source = source.clone(),
                snapshot = snapshot.clone(),
                big = big.clone(),
                previewUrl = AppEndpoints.resolveObjectUrl(snapshot.url ?: source.url ?: "")
            )
        }

        private fun firstPictureWithUrl(vararg pictures: PictureInfo?): PictureInfo? {
            return pictures.firstOrNull { !it?.url.isNullOrEmpty() }
        }

        /**
         * An empty source URL yields no draft, and empty snapshot or big URLs reuse the source
         * URL.
         */
        internal fun fromStorage(storage: PasteImageStorage): ChatPasteImageDraft? {
            if (storage.sourceUrl.isEmpty()) return null
            val source = storage.sourceUrl.pictureInfo(storage)
            val snapshotUrl = storage.snapshotUrl.ifEmpty { storage.sourceUrl }
            val bigUrl = storage.bigUrl.ifEmpty { storage.sourceUrl }
            // A stored empty preview URL is rebuilt by resolving the snapshot URL.
            return ChatPasteImageDraft(
                conversationKey = storage.conversationKey,
                sourcePath = storage.sourcePath,
                source = source,
                snapshot = snapshotUrl.pictureInfo(storage),
                big = bigUrl.pictureInfo(storage),
                previewUrl = storage.previewUrl.ifEmpty { AppEndpoints.resolveObjectUrl(snapshotUrl) }
            )
        }

        /**
         * All three pictures get the same width, height and size from storage, and their `uuid`
         * and `type` stay unset.
         */
        private fun String.pictureInfo(storage: PasteImageStorage): PictureInfo {
            return PictureInfo().apply {
                url = this@pictureInfo
                width = storage.width
                height = storage.height
                size = storage.size
            }
        }

        /**
         * Copies `url`, `uuid`, `type`, `size`, `width` and `height` into a fresh instance.
         */
        private fun PictureInfo.clone(): PictureInfo {
            return PictureInfo().also { copy ->
                copy.url = url
                copy.uuid = uuid
                copy.type = type
                copy.size = size
                copy.width = width
                copy.height = height
            }
        }
    }

    fun createSendMessage(): Message {
        return OpenIMClient.getInstance().messageManager.createImageMessageByURL(
            sourcePath,
            source,
            snapshot,
            big
        )
    }

    /**
     * Only the source's width, height and size are kept, so snapshot and big dimensions come back
     * equal to the source's after `fromStorage`. Null URLs are stored as empty strings.
     */
    internal fun toStorage(): PasteImageStorage {
        return PasteImageStorage(
            conversationKey = conversationKey,
            sourcePath = sourcePath,
            sourceUrl = source.url.orEmpty(),
            snapshotUrl = snapshot.url.orEmpty(),
            bigUrl = big.url.orEmpty(),
            width = source.width,
            height = source.height,
            size = source.size,
            previewUrl = previewUrl
        )
    }

    /**
     * Defaults are empty strings and zeros, and an empty `sourceUrl` makes `fromStorage` return
     * null.
     */
    internal data class PasteImageStorage(
        val conversationKey: String = "",
        val sourcePath: String = "",
        val sourceUrl: String = "",
        val snapshotUrl: String = "",
        val bigUrl: String = "",
        val width: Int = 0,
        val height: Int = 0,
        val size: Long = 0,
        val previewUrl: String = ""
    )
}

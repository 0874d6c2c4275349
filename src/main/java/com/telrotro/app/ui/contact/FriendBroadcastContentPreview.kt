/*
 * Holds the fields a friend-broadcast preview may show for picture, video or file content, and
 * turns their stored object paths into full URLs through AppEndpoints.resolveObjectUrl.
 */
package com.telrotro.app.ui.contact

import io.openim.android.ouicore.utils.AppEndpoints

data class FriendBroadcastContentPreview(
    val contentType: Int = 101,
    val text: String = "",
    val imageUrl: String = "",
    val imageWidth: Int = 0,
    val imageHeight: Int = 0,
    val videoUrl: String = "",
    val videoSnapshotUrl: String = "",
    val videoSnapshotWidth: Int = 0,
    val videoSnapshotHeight: Int = 0,
    val videoDurationSeconds: Long = 0,
    val fileName: String = "",
    val fileUrl: String = "",
    val fileSize: Long = 0,
) {
    /**
     * A blank imageUrl falls back to videoSnapshotUrl, so a video preview still yields a thumbnail
     * URL.
     */
    fun resolvedImageUrl(): String =
        AppEndpoints.resolveObjectUrl(imageUrl.ifBlank { videoSnapshotUrl })

    fun resolvedVideoUrl(): String = AppEndpoints.resolveObjectUrl(videoUrl)

    fun resolvedFileUrl(): String = AppEndpoints.resolveObjectUrl(fileUrl)
}

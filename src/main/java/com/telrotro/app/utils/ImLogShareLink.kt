package com.telrotro.app.utils

import com.telrotro.shybase.model.UpLoadImage
import io.openim.android.ouicore.utils.AppEndpoints

/**
 * Turns an upload result into the link shared for a log file. A whitespace-only url counts as
 * empty and falls through to an address derived from object_name.
 */
internal object ImLogShareLink {
    /**
     * 优先使用上传返回的 [UpLoadImage.url]（去除首尾空白）；为空时用 [AppEndpoints.resolveObjectUrl] 按 object_name 生成地址。
     */
    fun resolve(upload: UpLoadImage): String {
        val trimmedUrl = upload.url.trim()
        if (trimmedUrl.isNotEmpty()) return trimmedUrl
        return AppEndpoints.resolveObjectUrl(upload.object_name)
    }
}

/*
 * Decodes base64 image text to a bitmap and shows it in an ImageView.
 */
package io.openim.android.ouicore.utils

import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

object GlideUtils {
    /** Shows a base64 image, given plain or as a `data:image/...;base64,` URL (the captcha). */
    @JvmStatic
    fun loadBase64WithGlide(base64: String?, imageView: ImageView) {
        val raw = base64.orEmpty().trim()
        if (raw.isEmpty()) return
        // For data:image/png;base64,AAA the payload is AAA; a data: string with no comma passes
        // through whole.
        val payload = if (raw.startsWith("data:")) raw.substringAfter(',') else raw
        val bitmap = try {
            val bytes = Base64.decode(payload, Base64.DEFAULT)
            // Bad base64 throws IllegalArgumentException, and bytes that are not an image decode
            // to null; both leave the view unchanged.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: IllegalArgumentException) {
            XLog.e(e)
            null
        } ?: return
        // When ImageLoadContextHelper rejects an async load for this view, the bitmap is set
        // directly.
        if (!ImageLoadContextHelper.canLoadIntoAfterAsync(imageView)) {
            imageView.setImageBitmap(bitmap)
            return
        }
        // Both caches are off, so this bitmap is not stored for later loads.
        Glide.with(imageView)
            .load(bitmap)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(imageView)
    }
}

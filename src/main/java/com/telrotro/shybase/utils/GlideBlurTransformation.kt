/*
 * Blurs by shrinking the bitmap by the sampling factor with filtering, then scaling it back up.
 * sampling also goes into equals, hashCode and the disk cache key, so Glide caches each blur
 * strength separately.
 */
package com.telrotro.shybase.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide 模糊变换：缩小 [sampling] 倍后放大回原尺寸，由双线性插值得到模糊效果。
 */
class GlideBlurTransformation(private val sampling: Int = 8) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val small = Bitmap.createScaledBitmap(
            toTransform,
            (toTransform.width / sampling).coerceAtLeast(1),
            (toTransform.height / sampling).coerceAtLeast(1),
            true,
        )
        // The output keeps the source size, not outWidth and outHeight.
        return Bitmap.createScaledBitmap(small, toTransform.width, toTransform.height, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("GlideBlurTransformation$sampling".toByteArray())
    }

    override fun equals(other: Any?) = other is GlideBlurTransformation && other.sampling == sampling

    override fun hashCode() = javaClass.name.hashCode() * 31 + sampling
}

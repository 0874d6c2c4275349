/*
 * Extension functions that load images into an ImageView with Glide. Both loadImg and
 * loadPreviewImg first pass the model through normalizeRemoteImageUrl and stop early when no
 * usable source remains. Otherwise they build a Glide request whose listener reports failures to
 * ImageLoadReporter under the caller's scene tag, with extras passed through
 * ImageLoadContextHelper.enrich. loadImg adds placeholder, error, crop, corner and blur options.
 * loadPreviewImg decodes at a size derived from the screen and uses a bitmap-only request for
 * static image URLs. Exceptions thrown while building a request are caught and reported, not
 * propagated.
 */
package com.telrotro.shybase.utils

import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.ImageLoadContextHelper
import io.openim.android.ouicore.utils.XLog

import kotlin.math.sqrt

/**
 * 将相对路径拼为后端绝对地址，供 Glide / 预览加载使用。
 */
private fun normalizeRemoteImageUrl(url: Any?): Any? {
    // Non-string models such as resource ids, files or Uris pass through untouched, and null comes
    // back as null.
    val urlString = url as? String ?: return url
    val trimmed = urlString.trim()
    // A blank string returns the original untrimmed value, so the caller's own emptiness check
    // rejects it.
    if (trimmed.isEmpty()) return url
    // Absolute URLs are only trimmed. Anything else, such as a bare relative path, goes to
    // AppEndpoints.joinAvatarProxyUrl.
    if (trimmed.startsWith("http://", ignoreCase = true) || trimmed.startsWith("https://", ignoreCase = true)) {
        return trimmed
    }
    return AppEndpoints.joinAvatarProxyUrl(trimmed)
}

private fun android.widget.ImageView.imageLoadExtraWithViewContext(
    extraInfo: Map<String, String>?,
): Map<String, String>? {
    // Every report in this file takes its extras through here, so the view and the caller's map
    // always reach ImageLoadContextHelper.enrich together.
    return ImageLoadContextHelper.enrich(this, extraInfo)
}

fun ImageView.loadImg(
    url: Any?,
    phResId: Int = 0,
    errResId: Int = 0,
    isCircle: Boolean = false,
    isCenterCrop: Boolean = false,
    roundRadius: Int = 0,
    topLeftRoundRadius: Int = 0,
    topRightRoundRadius: Int = 0,
    bottomLeftRoundRadius: Int = 0,
    bottomRightRoundRadius: Int = 0,
    isCrossFade: Boolean = false,
    showBlur: Boolean = false,
    showGif: Boolean = true,
    onError: ((Throwable?) -> Unit)? = null,
    imageLoadScene: String? = null,
    imageLoadExtra: Map<String, String>? = null,
) {
    try {
        val resolvedPath = normalizeRemoteImageUrl(url)
        // Null and blank strings count as no source. Any other non-null model is accepted without
        // further checks.
        val hasRemoteSource = when (resolvedPath) {
            null -> false
            is String -> resolvedPath.trim().isNotEmpty()
            else -> true
        }
        if (!hasRemoteSource) {
            imageLoadScene?.let {
                ImageLoadReporter.report(
                    it,
                    null,
                    null,
                    imageLoadExtraWithViewContext(imageLoadExtra),
                )
            }
            // onError gets null here, which separates an empty path from a real load failure that
            // passes an exception.
            onError?.invoke(null)
            if (phResId > 0) {
                // No request runs in this branch, so the placeholder is set through loadImgSimple,
                // keeping the circle crop if one was asked for.
                loadImgSimple(phResId, isCircle)
            }
            return
        }
        // The placeholder doubles as the error image when no error drawable is given. For example,
        // errResId 0 and phResId 5 give 5, and both at 0 give no error image.
        val finalError = if (errResId <= 0) phResId else errResId
        // Transformations run in list order: center crop first, then circle, uniform rounding or
        // per-corner rounding, then blur last on the cropped result.
        val trans = arrayListOf<BitmapTransformation>()
        if (isCenterCrop) {
            trans.add(CenterCrop())
        }
        if (isCircle) {
            trans.add(CircleCrop())
        } else if (roundRadius > 0) {
            trans.add(RoundedCorners(roundRadius))
        } else if (topLeftRoundRadius + topRightRoundRadius + bottomLeftRoundRadius + bottomRightRoundRadius > 0) {
            // RoundedCorners takes one radius, so the per-corner values collapse to the largest.
            // For example, 0, 8, 4, 0 rounds all four corners by 8.
            val maxRadius = maxOf(topLeftRoundRadius, topRightRoundRadius, bottomLeftRoundRadius, bottomRightRoundRadius)
            if (maxRadius > 0) {
                trans.add(RoundedCorners(maxRadius))
            }
        }
        if (showBlur) {
            trans.add(GlideBlurTransformation())
        }

        val req = Glide.with(context)
            .run {
                val load = load(resolvedPath)
                // A placeholder is set only for a positive id. Zero or less means none.
                if (phResId > 0) load.placeholder(phResId) else load
            }
            .run {
                if (finalError > 0) error(finalError) else this
            }
            .run {
                if (trans.isNotEmpty()) {
                    // All transformations go into a single transform call so they are applied as
                    // one chain, since a second transform call would replace the first.
                    apply(RequestOptions().transform(*trans.toTypedArray()))
                } else {
                    this
                }
            }
            .run {
                if (isCrossFade) {
                    transition(DrawableTransitionOptions.withCrossFade())
                } else {
                    // Without cross-fade, transitions are disabled so the image appears at once.
                    dontAnimate()
                }
            }
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean,
                ): Boolean {
                    imageLoadScene?.let {
                        ImageLoadReporter.report(
                            it,
                            model?.toString(),
                            e,
                            this@loadImg.imageLoadExtraWithViewContext(imageLoadExtra),
                        )
                    }
                    onError?.invoke(e)
                    // Returning false lets Glide go on to show the error drawable in the view.
                    return false
                }

                // Success is not reported. Returning false lets Glide set the drawable normally.
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable?>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean = false
            })

        // into replaces any earlier request on this view, so the last call on a recycled view
        // wins.
        req.into(this)
    } catch (e: Exception) {
        // Synchronous errors, such as Glide.with on a destroyed activity, are reported with the
        // raw url and then fall back to the placeholder.
        imageLoadScene?.let {
            ImageLoadReporter.report(
                it,
                url?.toString(),
                e,
                imageLoadExtraWithViewContext(imageLoadExtra),
            )
        }
        onError?.invoke(e)
        if (phResId > 0) loadImgSimple(phResId, isCircle)
    }
}

/**
 * A minimal load with no listener, used here for placeholders. A null model is ignored, and
 * exceptions are only logged through XLog.
 */
fun ImageView.loadImgSimple(url: Any?, isCircle: Boolean = false) {
    if (url == null) return
    try {
        var req = Glide.with(context).load(url)
        if (isCircle) {
            req = req.apply(RequestOptions().transform(CircleCrop()))
        }
        req.into(this)
    } catch (e: Exception) {
        XLog.e(e)
    }
}

fun ImageView.clearImageLoad() {
    // Cancels any pending request for this view and lets Glide release the resource it holds for
    // it.
    Glide.with(context).clear(this)
}

/**
 * The decode size is twice the screen, capped at 4096 on the longer edge, on API 26 and up. On API
 * 25 and below it is one screen, capped at 1920, then at 2M pixels, always keeping the aspect
 * ratio. For example, 1080x1920 gives 2160x3840 on a new device, and 1440x2560 gives 1080x1920 on
 * an old one.
 */
private fun previewTargetSize(imageView: ImageView): Pair<Int, Int> {
    val displayMetrics = imageView.context.resources.displayMetrics
    // Clamped to 1 so a zero metric never passes a zero size to override.
    val screenWidth = displayMetrics.widthPixels.coerceAtLeast(1)
    val screenHeight = displayMetrics.heightPixels.coerceAtLeast(1)
    // API 25 及以下降低目标尺寸，并限制总像素数
    val isLowApi = Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1
    val scale = if (isLowApi) 1 else 2
    var width = screenWidth * scale
    var height = screenHeight * scale
    val maxEdge = if (isLowApi) 1920 else 4096
    val edge = maxOf(width, height)
    if (edge > maxEdge) {
        // Both edges use the same ratio, so the screen's aspect ratio is kept.
        val ratio = maxEdge.toDouble() / edge.toDouble()
        width = (width * ratio).toInt().coerceAtLeast(1)
        height = (height * ratio).toInt().coerceAtLeast(1)
    }
    if (isLowApi) {
        val targetPixels = 2 * 1024 * 1024L
        val pixels = width.toLong() * height.toLong()
        if (pixels > targetPixels) {
            // The square root is used because scaling both edges by r scales the pixel count by r
            // squared.
            val ratio = sqrt(targetPixels.toDouble() / pixels.toDouble())
            width = (width * ratio).toInt().coerceAtLeast(1)
            height = (height * ratio).toInt().coerceAtLeast(1)
        }
    }
    return width to height
}

/**
 * Only strings qualify, with the query cut off and case ignored. So a.PNG?x=1 counts as static,
 * while .gif and extensionless URLs do not.
 */
private fun isStaticImageModel(model: Any?): Boolean {
    val url = model as? String ?: return false
    val base = url.substringBefore('?').lowercase()
    return base.endsWith(".jpg") ||
        base.endsWith(".jpeg") ||
        base.endsWith(".png") ||
        base.endsWith(".webp") ||
        base.endsWith(".bmp")
}

/**
 * Reports failures under the scene tag and returns false in both callbacks, so Glide's normal
 * failure and success handling stays in place.
 */
private fun <T : Any> previewLoadListener(
    imageView: ImageView,
    imageLoadScene: String?,
    imageLoadExtra: Map<String, String>?,
): RequestListener<T> {
    return object : RequestListener<T> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<T>,
            isFirstResource: Boolean,
        ): Boolean {
            imageLoadScene?.let {
                ImageLoadReporter.report(
                    it,
                    model?.toString(),
                    e,
                    imageView.imageLoadExtraWithViewContext(imageLoadExtra),
                )
            }
            return false
        }

        override fun onResourceReady(
            resource: T,
            model: Any,
            target: Target<T>?,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean = false
    }
}

/**
 * 预览场景：按屏幕尺寸降采样、禁用硬件位图、关闭动画。
 */
fun ImageView.loadPreviewImg(
    url: Any?,
    isCenterCrop: Boolean = false,
    imageLoadScene: String? = "preview_image",
    imageLoadExtra: Map<String, String>? = null,
) {
    try {
        val resolvedPath = normalizeRemoteImageUrl(url)
        // Same source rule as loadImg.
        val hasRemoteSource = when (resolvedPath) {
            null -> false
            is String -> resolvedPath.trim().isNotEmpty()
            else -> true
        }
        if (!hasRemoteSource) {
            imageLoadScene?.let {
                ImageLoadReporter.report(
                    it,
                    null,
                    null,
                    imageLoadExtraWithViewContext(imageLoadExtra),
                )
            }
            // Unlike loadImg, this sets no placeholder and calls no callback, so the view keeps
            // whatever it already showed.
            return
        }

        // 按设备缩小解码尺寸，API 25 及以下使用 RGB_565 省内存
        val (targetWidth, targetHeight) = previewTargetSize(this)
        // Hardware bitmaps are disallowed so the result is an ordinary software bitmap. override
        // with AT_MOST keeps the decoded size at or below the target.
        var options = RequestOptions()
            .disallowHardwareConfig()
            .override(targetWidth, targetHeight)
            .downsample(DownsampleStrategy.AT_MOST)
            .format(
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    DecodeFormat.PREFER_RGB_565
                } else {
                    DecodeFormat.PREFER_ARGB_8888
                },
            )
        if (isCenterCrop) {
            options = options.transform(CenterCrop())
        }

        val listener = previewLoadListener<Any>(this, imageLoadScene, imageLoadExtra)

        // Static extensions use asBitmap, so only a still bitmap is decoded. Every other model,
        // including non-string sources, takes the default drawable request.
        if (isStaticImageModel(resolvedPath)) {
            Glide.with(context)
                .asBitmap()
                .load(resolvedPath)
                .apply(options)
                .dontAnimate()
                .listener(previewLoadListener(this, imageLoadScene, imageLoadExtra))
                .into(this)
        } else {
            Glide.with(context)
                .load(resolvedPath)
                .apply(options)
                .dontAnimate()
                .listener(previewLoadListener(this, imageLoadScene, imageLoadExtra))
                .into(this)
        }
    } catch (e: Exception) {
        // Build errors are only reported here, and nothing is shown in the view.
        imageLoadScene?.let {
            ImageLoadReporter.report(
                it,
                url?.toString(),
                e,
                imageLoadExtraWithViewContext(imageLoadExtra),
            )
        }
    }
}

/*
 * Renders HTML into a TextView and fills each image tag with a remotely loaded bitmap.
 * renderHtmlWithRemoteImages parses the HTML with an HtmlRemoteImageGetter, which returns a
 * placeholder drawable sized from the view's content width and starts a Glide load. When the
 * bitmap arrives, it is shrunk to that width and to a byte ceiling, then handed to the placeholder
 * drawable, and the text is reassigned so layout picks up the new size. The width, placeholder,
 * display-size and scaling helpers are plain functions used by this flow.
 */
package com.telrotro.shybase.utils

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import kotlin.math.min
import kotlin.math.sqrt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

/**
 * Byte ceiling for one decoded bitmap: 48 * 1024 * 1024 = 50,331,648 bytes.
 */
const val MAX_HTML_IMAGE_BITMAP_BYTES = 48 * 1024 * 1024

fun TextView.renderHtmlWithRemoteImages(html: String) {
    text = HtmlCompat.fromHtml(
        html,
        HtmlCompat.FROM_HTML_MODE_LEGACY,
        HtmlRemoteImageGetter(this),
        null
    )
    // LinkMovementMethod makes the links in the parsed text clickable.
    movementMethod = LinkMovementMethod.getInstance()
}

class HtmlRemoteImageGetter(
    private val textView: TextView
) : Html.ImageGetter {
    override fun getDrawable(source: String): Drawable {
        val controlWidth = resolveControlContentWidth(textView)
        val drawable = AsyncHtmlDrawable()
        val (placeholderWidth, placeholderHeight) = placeholderSizeForControlWidth(controlWidth)
        // Bounds are set before returning so the span reserves space at once; a 1000 px control
        // gives a 1000 x 600 box.
        drawable.setBounds(0, 0, placeholderWidth, placeholderHeight)
        Glide.with(textView)
            .asBitmap()
            .load(source)
            .override(controlWidth, Target.SIZE_ORIGINAL)
            .fitCenter()
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val scaledBitmap = scaleBitmapToControlWidth(resource, controlWidth)
                    val bitmapDrawable = BitmapDrawable(textView.resources, scaledBitmap)
                    val (displayWidth, displayHeight) = displaySizeForControlWidth(
                        scaledBitmap.width,
                        scaledBitmap.height,
                        controlWidth
                    )
                    drawable.update(bitmapDrawable, displayWidth, displayHeight)
                    // Reassigning the same text makes the TextView lay out again with the
                    // drawable's new size.
                    textView.text = textView.text
                }

                override fun onLoadCleared(placeholder: Drawable?) = Unit
            })
        return drawable
    }
}

fun resolveControlContentWidth(textView: TextView): Int {
    // Content width excludes padding and is 0 or less before the view is measured.
    val width = textView.width - textView.paddingLeft - textView.paddingRight
    if (width > 0) return width
    // Before measurement, the parent's width is tried, still minus this view's own padding.
    val parentWidth = (textView.parent as? View)?.let { it.width - textView.paddingLeft - textView.paddingRight } ?: 0
    if (parentWidth > 0) return parentWidth
    val metrics = textView.resources.displayMetrics
    // Last resort is 303 dp capped at 90% of the screen; density 3 on a 1080 px screen gives
    // min(909, 972) = 909.
    val fallbackDp = (303f * metrics.density).toInt()
    return fallbackDp.coerceAtMost((metrics.widthPixels * 0.9f).toInt())
}

fun placeholderSizeForControlWidth(controlWidth: Int): Pair<Int, Int> {
    // Zero or negative widths become 1 so the placeholder is never empty.
    val safeWidth = controlWidth.coerceAtLeast(1)
    return safeWidth to (safeWidth * 0.6f).toInt().coerceAtLeast(1)
}

fun displaySizeForControlWidth(
    imageWidth: Int,
    imageHeight: Int,
    controlWidth: Int
): Pair<Int, Int> {
    if (imageWidth <= 0 || imageHeight <= 0) {
        return placeholderSizeForControlWidth(controlWidth)
    }
    // Images narrower than the control keep their size; wider ones shrink proportionally, so 2000
    // x 1000 into 1000 gives 1000 x 500.
    if (imageWidth <= controlWidth) return imageWidth to imageHeight
    return controlWidth to (imageHeight * (controlWidth.toFloat() / imageWidth)).toInt().coerceAtLeast(1)
}

fun scaleBitmapToControlWidth(
    bitmap: Bitmap,
    controlWidth: Int,
    maxBytes: Int = MAX_HTML_IMAGE_BITMAP_BYTES
): Bitmap {
    if (bitmap.isRecycled) return bitmap
    val sourceWidth = bitmap.width
    val sourceHeight = bitmap.height
    // Recycled or zero-sized input, or an unknown width, returns the bitmap unchanged.
    if (sourceWidth <= 0 || sourceHeight <= 0 || controlWidth <= 0) return bitmap
    val ratioScale = if (sourceWidth > controlWidth) {
        controlWidth.toFloat() / sourceWidth.toFloat()
    } else {
        1f
    }
    // 超出字节上限时按面积比例再缩小
    val bytesScale = if (bitmap.byteCount > maxBytes) {
        // The square root spreads the byte ratio over both sides: shrinking each side by sqrt(r)
        // cuts the pixel count, and so the bytes, by r.
        sqrt(maxBytes.toFloat() / bitmap.byteCount.toFloat())
    } else {
        1f
    }
    // The smaller factor wins; at 4 bytes per pixel, 4000 x 3000 into a 1000 px control is under
    // the byte cap, so 0.25 applies and gives 1000 x 750.
    val scale = min(ratioScale, bytesScale)
    // No shrink needed means the same object comes back without a copy.
    if (scale >= 1f) return bitmap
    return Bitmap.createScaledBitmap(
        bitmap,
        (sourceWidth * scale).toInt().coerceAtLeast(1),
        (sourceHeight * scale).toInt().coerceAtLeast(1),
        true
    )
}

/*
 * A placeholder drawable whose real content arrives later through update. Until then it draws
 * nothing and reports translucent opacity. Afterwards, drawing, alpha, color filter and opacity
 * all pass to the wrapped drawable.
 */
package com.telrotro.shybase.utils

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

internal class AsyncHtmlDrawable : BitmapDrawable() {
    private var wrapped: Drawable? = null

    fun update(drawable: Drawable, width: Int, height: Int) {
        wrapped = drawable
        drawable.setBounds(0, 0, width, height)
        setBounds(0, 0, width, height)   // ← 让外层容器感知真实大小
    }

    override fun draw(canvas: Canvas) {
        wrapped?.draw(canvas)
    }

    override fun setAlpha(alpha: Int) {
        wrapped?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        wrapped?.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = wrapped?.opacity ?: PixelFormat.TRANSLUCENT
}

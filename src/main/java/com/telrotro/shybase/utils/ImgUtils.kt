/*
 * Null-tolerant wrappers over the ImageView extensions in this package. Both loadImg variants
 * round corners by 15 pixels and react to a null url before looking at the view. The
 * loadPreviewImg variants forward to the screen-sized preview load. A null view makes every call
 * skip the load.
 */
package com.telrotro.shybase.utils

import android.widget.ImageView

/**
 * 图片加载工具类。
 *
 * [onError] 在加载失败或路径为空时回调。
 */
object ImgUtils {
    fun loadImg(view: ImageView?, url: String?) {
        loadImg(view, url, null)
    }

    fun loadImg(
        view: ImageView?,
        url: String?,
        onError: ((Throwable?) -> Unit)?,
    ) {
        // A null url calls onError(null) even when the view is null, while a null view with a url
        // does nothing.
        if (url == null) {
            onError?.invoke(null)
            return
        }
        if (view != null) {
            view.loadImg(url, roundRadius = 15, onError = onError)
        }
    }

    fun loadImg(
        view: ImageView?,
        url: String?,
        imageLoadScene: String,
        imageLoadExtra: Map<String, String>?,
    ) {
        if (url == null) {
            // Reports the caller's extras as given, without view context, because the view may be
            // null here.
            ImageLoadReporter.report(imageLoadScene, null, null, imageLoadExtra)
            return
        }
        if (view != null) {
            view.loadImg(
                url,
                roundRadius = 15,
                imageLoadScene = imageLoadScene,
                imageLoadExtra = imageLoadExtra,
            )
        }
    }

    /**
     * 预览加载，按屏幕尺寸降采样。
     */
    fun loadPreviewImg(
        view: ImageView?,
        url: String?,
        imageLoadScene: String,
        imageLoadExtra: Map<String, String>?,
    ) {
        // A null url is still forwarded, and loadPreviewImg reports it as an empty source.
        if (view != null) {
            view.loadPreviewImg(
                url,
                imageLoadScene = imageLoadScene,
                imageLoadExtra = imageLoadExtra,
            )
        }
    }

    /**
     * 预览加载，可选居中裁切。
     */
    fun loadPreviewImg(
        view: ImageView?,
        url: String?,
        imageLoadScene: String,
        imageLoadExtra: Map<String, String>?,
        isCenterCrop: Boolean,
    ) {
        if (view != null) {
            view.loadPreviewImg(
                url,
                isCenterCrop = isCenterCrop,
                imageLoadScene = imageLoadScene,
                imageLoadExtra = imageLoadExtra,
            )
        }
    }
}

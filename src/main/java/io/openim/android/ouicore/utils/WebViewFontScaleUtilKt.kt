/*
 * Extension and top-level helpers that set WebSettings.textZoom to the fixed value; the WebView
 * and plain-function forms all delegate to the WebSettings extension.
 */
@file:JvmName("WebViewFontScaleUtilKt")

package io.openim.android.ouicore.utils

import android.webkit.WebSettings
import android.webkit.WebView

/** 全 App 内置 [WebSettings] 默认使用 [WebViewFontScaleUtil.FIXED_TEXT_ZOOM]。 */
fun WebSettings.applyFixedTextZoom() {
    textZoom = WebViewFontScaleUtil.FIXED_TEXT_ZOOM
}

fun WebView.applyFixedTextZoom() {
    settings.applyFixedTextZoom()
}

/**
 * Both Java-facing overloads share the name applyFixedTextZoomTo and are told apart only by
 * parameter type.
 */
@JvmName("applyFixedTextZoomTo")
fun applyFixedTextZoom(settings: WebSettings) = settings.applyFixedTextZoom()

@JvmName("applyFixedTextZoomTo")
fun applyFixedTextZoom(webView: WebView) = webView.applyFixedTextZoom()

package io.openim.android.ouicore.utils

/**
 * 以 [WebView] / [WebSettings.setTextZoom] 控制正文比例，避免随系统「字体大小」变化导致 H5/混排内置 WebView 文字忽大忽小。
 */
object WebViewFontScaleUtil {

    /** 与系统字体大小无关，全 App 内置 WebView 统一为 100%。 */
    const val FIXED_TEXT_ZOOM = 100

}

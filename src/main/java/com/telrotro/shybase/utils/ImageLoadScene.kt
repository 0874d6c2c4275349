/*
 * String values for the scene argument of ImageLoadReporter.report, where they become part of the
 * dedup key and report message.
 */
package com.telrotro.shybase.utils

/**
 * 图片加载场景常量
 * 用于上报时区分不同图片场景。
 */
object ImageLoadScene {
    const val PREVIEW_IMAGE = "preview_image"
    const val CHAT_BUBBLE_IMAGE = "chat_bubble_image"
    const val CHAT_QUOTE_IMAGE = "chat_quote_image"
    const val VIDEO_COVER = "video_cover"
    const val AVATAR = "avatar"
    const val BUSINESS_IMAGE = "business_image"
}

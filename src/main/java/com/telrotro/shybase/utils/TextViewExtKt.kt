/*
 * Chooses how a TextView shows a string: trimmed text that matches a simple tag pattern goes to
 * renderHtmlWithRemoteImages, and anything else is set as plain text with the movement method
 * cleared.
 */
@file:JvmName("TextViewExtKt")

package com.telrotro.shybase.utils

import android.widget.TextView

/** 简单的 HTML 标签检测。 */
private val HTML_TAG_REGEX = Regex("</?[a-zA-Z][^>]*>")

/**
 * 文本中包含 HTML 标签时返回 true。
 */
fun looksLikeHtml(text: String): Boolean = HTML_TAG_REGEX.containsMatchIn(text)

/**
 * 普通文本直接 setText；检测到 HTML 标签则按富文本渲染（支持远程图片）。
 */
fun TextView.setHtmlOrPlainText(raw: String) {
    val trimmed = raw.trim()
    if (trimmed.isEmpty()) {
        text = ""
        movementMethod = null
        return
    }
    if (looksLikeHtml(trimmed)) {
        renderHtmlWithRemoteImages(trimmed)
    } else {
        text = trimmed
        movementMethod = null
    }
}

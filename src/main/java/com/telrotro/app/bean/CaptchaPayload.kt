package com.telrotro.app.bean

/** 图形验证码：id 随登录请求回传，img 为 Base64 图片 */
data class CaptchaPayload(
    val id: String? = null,
    val img: String? = null,
)

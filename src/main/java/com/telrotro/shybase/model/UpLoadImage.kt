package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** 上传结果：object_name 为存储对象名，url 为可访问地址（可能为空） */
@Serializable
data class UpLoadImage(
    val object_name: String = "",
    val url: String = "",
)

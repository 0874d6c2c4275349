package com.telrotro.shybase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 文章（政策） */
@Serializable
data class ArticleItem(
    val id: Long = 0,
    val title: String = "",
    val content: String = "",
    @SerialName("cover_image") val coverImage: String = "",
)

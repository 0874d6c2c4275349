package com.telrotro.shybase.model

/** 按首字母分组列表中的分组标题行 */
data class StickHeader(val header: String)

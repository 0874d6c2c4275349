package com.telrotro.shybase.net.classic

import com.google.gson.annotations.SerializedName

/** 经典 OpenIM 后端统一响应包裹（`errCode` / `errMsg` / `data`）。 */
data class BaseResponse<T>(
    @SerializedName("errCode")
    val code: Int = 0,
    @SerializedName("errMsg")
    val message: String? = null,
    val data: T? = null,
)

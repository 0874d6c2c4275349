/*
 * Serializable withdrawal account entry; the account field is optional when decoding and falls
 * back to its default.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class WithdrawalAccountItem(
    val name: String,//名称
    val icon: Int,//图标
    val id: Int,
    val account:String="",
)

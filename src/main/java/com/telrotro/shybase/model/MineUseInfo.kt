/*
 * Holds a user's profile, balances and payment details as one immutable value that
 * kotlinx.serialization can encode and decode.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under default settings, decoding needs every property without a default, even the nullable
 * alipay, wechat and bank; the rest fall back to zero, false, null or an empty string.
 */
@Serializable
data class MineUseInfo(
    val avatar: String,
    val balance: Double,
    val email: String,
    val name: String,
    val phone: String,
    val sex: Int,
    val short_no: String,
    val status: Int,
    val uid: String,
    val username: String,
    val zone: String,
    val alipay: String?,
    val wechat: String?,
    val bank: String?,
    val user_level: Int,
    val deposit_balance: Double,
    val equity_balance: Double,
    val is_verify: Int = 0,
    val score: Double = 0.0,
    val is_block_msg:Int = 0,
    val type:Int = 0,
    val isSetPayPassword:Boolean = false,
    @SerialName("user_level_info")val userLevelInfo: UserLevelInfo ?= null,
    val faceURL:String = ""
)

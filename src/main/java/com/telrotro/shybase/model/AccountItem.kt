/*
 * Withdrawal account decoded by kotlinx.serialization, plus one display-only flag.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * 提现账户。type：1 银行卡，3 支付宝，4 微信。qrcode 为对象名，qrcode_full_url 为可直接加载的地址。
 * isDesensitize 只在列表里切换卡号脱敏显示，不参与序列化。
 */
@Serializable
data class AccountItem(
    val id: Int = 0,
    val type: Int = 0,
    val user_name: String = "",
    val card_number: String = "",
    val bank_name: String = "",
    val open_branch: String = "",
    val is_default: Int = 0,
    val qrcode: String = "",
    val qrcode_full_url: String = "",
) {
    @Transient
    var isDesensitize: Boolean = true
}

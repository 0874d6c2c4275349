/*
 * Holds five text settings decoded by kotlinx.serialization from snake_case JSON keys.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A key missing from the JSON leaves its field as an empty string, so amounts and links stay
 * unparsed text.
 */
@Serializable
data class HomeConfig(
    @SerialName("company_name")
    val companyName: String = "",
    @SerialName("first_active_device_reward")
    val firstActiveDeviceReward: String = "",
    @SerialName("meet_link")
    val meetLink: String = "",
    @SerialName("min_withdraw_amount")
    val minWithdrawAmount: String = "",
    @SerialName("share_url")
    val shareUrl: String = ""
)

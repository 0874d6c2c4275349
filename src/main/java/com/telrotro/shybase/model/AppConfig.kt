package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * 站点配置结构
 */
@Serializable
data class AppConfig(

    val big_wheel_url: String = "",
    val bonus_award_rate_1: String = "",
    val bonus_award_rate_2: String = "",
    val bonus_award_rate_3: String = "",
    val company_name: String = "",
    val customer_service_url: String = "",
    val external_link_url: String = "",
    val first_active_device_reward: String = "",
    val gf_group_id: String = "",
    val gf_group_name: String = "",
    val gf_user_id: String = "",
    val gf_user_name: String = "",
    val h5_url: String = "",
    val h5_url_button: String = "",
    val im_android_download_url: String = "",
    val im_ios_download_url: String = "",
    val live_url: String = "",
    val max_deposit_money: String = "",
    val meet_link: String="",
    val min_deposit_money: String = "",
    val min_withdraw_amount: String = "",
    val quick_moneys: String = "",
    val redpacket_status_expiredtime: String = "",
    val sale_award_amounts: String = "",
    val sale_award_rate_1: String = "",
    val sale_award_rate_2: String = "",
    val sale_award_rate_3: String = "",
    val share_url: String = "",
    val user_create_group_max_limit: String = "",
    val user_verification_gift_card_id: String = "",
    val verification_reward: String = "",
    val web_api: String = "",
    val body: String = "",

    val voice_switch: Int = 1,
    val video_switch: Int = 1,
    val group_lookMemberInfo: Int = 0, // 0普通群，1可查看
    val group_applyMemberFriend: Int = 0, // 0群成员之间不能互为好友，1可以
    val register_captcha_enabled: Int = 0, // 注册添加 0 为关闭， 1为打开

)

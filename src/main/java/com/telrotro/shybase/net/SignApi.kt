/*
 * Relative endpoint paths for signing in, make-up sign-ins, sign info and records, and the VIP
 * level list.
 */
package com.telrotro.shybase.net

/**
 * 签到相关接口路径常量。
 */
object SignApi {
    const val SIGN_IN = "activity/sign"
    const val SIGN_MAKEUP = "activity/sign_makeup"
    const val MY_SIGN_INFO = "activity/mySignInfo"
    const val SIGN_RECORDS = "activity/sign_records"
    const val SIGN_RECORD_LIST = "activity/sign_record/list"
    const val VIP_LEVEL_LIST = "user/vip_level/list"
}

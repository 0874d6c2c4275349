/*
 * Relative endpoint paths for personal-center features: finance records, withdrawals and
 * withdrawal accounts, verification, shipping addresses, profile, uploads, upgrades, account
 * cancellation, config and pay password.
 */
package com.telrotro.shybase.net

/**
 * 个人中心相关接口路径常量。
 */
object MineApi {
    const val WALLET = "user/finance/wallet"
    const val BALANCE_RECORD = "user/finance/balance_change_record"
    const val DEPOSIT_RECORD = "user/finance/deposit_change_record"
    const val EQUITY_RECORD = "user/finance/equity_change_record"
    const val ALLOWANCE_RECORD = "user/finance/allowance_record"
    const val RED_PACKET_RECORD = "user/finance/red_packet_record"
    const val SALARY_RECORD = "user/finance/salary_record"
    const val SCORE_RECORD = "user/finance/score_change_record"
    const val GET_TYPES = "user/finance/getTypes"
    const val WITHDRAW = "user/finance/withdraw"
    const val WITHDRAW_RECORD = "user/finance/withdraw_record"
    /**
     * The withdrawal account constants all point at the bank_card endpoints.
     */
    const val WITHDRAWAL_ACCOUNT = "user/bank_card/getList"
    const val ADD_WITHDRAWAL = "user/bank_card/add"
    const val EDIT_WITHDRAWAL = "user/bank_card/edit"
    const val DELETE_WITHDRAWAL = "user/bank_card/delete"
    const val VERIFICATION_GET = "user/verification/get"
    const val VERIFICATION_SUBMIT = "user/verification/submit"
    const val SHIPPING_ADDRESS_LIST = "user/address/list"
    const val SHIPPING_ADDRESS_ADD = "user/address/add"
    const val SHIPPING_ADDRESS_UPDATE = "user/address/update"
    const val SHIPPING_ADDRESS_DELETE = "user/address/delete"
    const val USER_INFO = "user/current"
    /**
     * ImageUploadHelper compares its api argument against this exact string to decide whether to
     * compress first, so renaming this path changes which uploads get compressed.
     */
    const val UPLOAD_IMAGE = "common/upload/image"
    /**
     * This value is not equal to UPLOAD_IMAGE, so uploads sent here through ImageUploadHelper skip
     * compression.
     */
    const val UPLOAD_ZIP = "common/upload/zip"
    const val UPDATE_USERINFO = "user/update_user_info_ex"
    const val MODIFY_PASSWORD = "user/modifyPassword"
    const val APP_UPGRADE = "home/getAppUpgrade"
    const val CANCEL_ACCOUNT = "user/destroy"
    const val CONFIG = "common/config"
    const val SET_PAY_PASSWORD = "user/pay_password/set"
}

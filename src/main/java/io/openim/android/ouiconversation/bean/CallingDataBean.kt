/*
 * Plain data holder that Gson fills from or writes to JSON for one call record, each property
 * bound to the key named in its SerializedName annotation. All fields are mutable and most are
 * nullable, so a missing key leaves null.
 */
package io.openim.android.ouiconversation.bean

import com.google.gson.annotations.SerializedName

/**
 * Only duration has a non-null type; its 0L default stays in place when the JSON has no duration
 * key.
 */
class CallingDataBean {
    @SerializedName("id")
    var id: String? = null

    /** 日期 */
    @SerializedName("date")
    var date: Long? = null // 日期
    /** 是否有效 */
    @SerializedName("valid")
    var valid: Boolean? = null // 是否有效
    /** 是否成功 */
    @SerializedName("success")
    var success: Boolean? = null // 是否成功
    /**
     * 类型
     */
    @SerializedName("type")
    var type: String? = null

    /** 通话时长 */
    @SerializedName("duration")
    var duration : Long = 0L   // 通话时长
    /** 是否已加载 */
    @SerializedName("loaded")
    var loaded: Boolean? = null

    /** 是否来电 */
    @SerializedName("incomingCall")
    var incomingCall: Boolean? = null
    /** 头像URL */
    @SerializedName("faceURL")
    var faceURL: String? = null

    /** 用户昵称*/
    @SerializedName("nickname")
    var nickname: String? = null

    /** 失败状态 */
    @SerializedName("failedState")
    var failedState: Int? = null

    @SerializedName("platform")
    var platform: Int? = null

    @SerializedName("managed")
    var managed: Boolean? = null

    @SerializedName("frozen")
    var frozen: Boolean? = null
    @SerializedName("userID")
    var userID: String? = null

}

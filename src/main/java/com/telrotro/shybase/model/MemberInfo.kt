package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** 群成员行（@ 选择、红包指定成员）；pinyin 为排序用的拼音，roleLevel 100 群主、60 管理员 */
@Serializable
data class MemberInfo(
    var userID: String = "",
    var nickname: String = "",
    var faceURL: String = "",
    var roleLevel: Int = 0,
    var pinyin: String = "",
)

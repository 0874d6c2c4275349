/*
 * Describes one official service account by id, nickname and avatar URL.
 */
package io.openim.android.ouicore.entity

/** 官方客服账号 */
class OfficialServiceItem {
    var userID: String? = null
    var nickname: String? = null
    var faceURL: String? = null
}

/*
 * One member of a label, by id and name.
 */
package io.openim.android.ouicore.entity

/** 标签下的成员 */
class UserLabelChild {
    var userID: String? = null
    var userName: String? = null
}

/*
 * Label with ID and name, nested child labels, and an attached user list.
 */
package io.openim.android.ouicore.entity

class UserLabel {
    var tagID: String? = null
    var tagName: String? = null
    var tags: List<UserLabel>? = null
    var userList: List<UserLabelChild>? = null
}

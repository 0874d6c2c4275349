/*
 * Lists the event kinds a FlowBean can carry in its event field.
 */
package com.telrotro.shybase.event

enum class FlowType {
    Logout,
    UserInfoUpdate,
    MainTab,
    GroupMember,
    GroupMemberAt
}

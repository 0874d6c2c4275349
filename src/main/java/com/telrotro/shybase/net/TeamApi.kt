/*
 * Relative endpoint paths for the agent team overview, the subordinate list, and personal and team
 * device lists.
 */
package com.telrotro.shybase.net

/**
 * 团队相关接口路径常量。
 */
object TeamApi {
    const val TEAM_INFO = "user/agent/overview"
    const val TEAM_MEMBERS = "user/agent/subordinate/list"
    const val MY_DEVICES = "user/product/myDevices"
    const val TEAM_DEVICES = "user/team/device_list"
}

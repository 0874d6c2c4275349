/*
 * Holds the relative path for the friend broadcast list endpoint.
 */
package com.telrotro.shybase.net

/**
 * 好友相关接口路径
 */
object FriendApi {
    const val BROADCAST_LIST = "friend/broadcast/list"
}

package com.telrotro.shybase.net

/**
 * 首页相关接口路径
 */
object HomeApi {
    /** 最新政策文章 */
    const val LATEST_POLICY = "home/article/latestPolicy"

    /** 最新一条通知 */
    const val LATEST_NOTIFICATION = "home/notification/latest"
}

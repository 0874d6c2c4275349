package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

/**
 * Each read of api asks ImHttp for a fresh service instance.
 */
object FriendApiServiceProvider {
    val api: FriendApiService
        get() = ImHttp.createService(FriendApiService::class.java)
}

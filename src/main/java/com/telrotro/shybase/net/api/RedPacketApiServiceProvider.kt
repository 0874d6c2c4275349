/*
 * Each read of api calls ImHttp.createService again; nothing is cached here.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

object RedPacketApiServiceProvider {
    val api: RedPacketApiService get() = ImHttp.createService(RedPacketApiService::class.java)
}

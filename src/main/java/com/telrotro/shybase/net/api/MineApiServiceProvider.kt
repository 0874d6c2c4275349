/*
 * Exposes MineApiService. Every read of api calls ImHttp.createService again, and no instance is
 * held here.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

object MineApiServiceProvider {
    val api: MineApiService
        get() = ImHttp.createService(MineApiService::class.java)
}

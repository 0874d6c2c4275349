/*
 * Exposes the mall API through a getter that calls ImHttp.createService again on each read.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

object MallApiServiceProvider {
    val api: MallApiService
        get() = ImHttp.createService(MallApiService::class.java)
}

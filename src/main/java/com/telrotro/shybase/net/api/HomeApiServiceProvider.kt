/*
 * Exposes the home API through a getter that calls ImHttp.createService again on each read.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

object HomeApiServiceProvider {
    val api: HomeApiService
        get() = ImHttp.createService(HomeApiService::class.java)
}

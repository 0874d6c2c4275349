/*
 * Each read of api calls ImHttp.createService again; nothing is kept here.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

object TeamApiServiceProvider {
    val api: TeamApiService get() = ImHttp.createService(TeamApiService::class.java)
}

/*
 * Each read of api builds the service again via ImHttp.createService.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

object UserApiServiceProvider {
    val api: UserApiService get() = ImHttp.createService(UserApiService::class.java)
}

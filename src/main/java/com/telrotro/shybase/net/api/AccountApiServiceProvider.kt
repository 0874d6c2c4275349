/*
 * Exposes the account API through a getter that calls ImHttp.createService again on each read.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

object AccountApiServiceProvider {
    val api: AccountApiService
        get() = ImHttp.createService(AccountApiService::class.java)
}

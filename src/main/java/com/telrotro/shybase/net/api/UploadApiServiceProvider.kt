/*
 * Every read of api gets a new service from ImHttp.createService.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

object UploadApiServiceProvider {
    val api: UploadApiService get() = ImHttp.createService(UploadApiService::class.java)
}

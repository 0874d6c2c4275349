package com.telrotro.shybase.repository

import com.telrotro.shybase.net.classic.JsonBodies
import kotlin.Pair
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

private fun mineJsonBody(vararg pairs: Pair<String, Any?>): RequestBody {
    // OkHttp encodes the string using the charset named in the media type, so the bytes are UTF-8
    // and match the header.
    return JsonBodies.build(*pairs).toRequestBody("application/json; charset=utf-8".toMediaType())
}

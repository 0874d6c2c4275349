/*
 * Makes Glide load GlideUrl requests through OkHttp. The client reuses ImHttp's shared connection
 * pool, follows HTTP and HTTPS redirects and retries on connection failure. Manifest parsing is
 * turned off, so manifest-declared Glide modules are ignored.
 */
package com.telrotro.app.utils

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.telrotro.shybase.net.classic.ImHttp
import java.io.InputStream
import okhttp3.OkHttpClient

@GlideModule
class OkHttpGlideModule : AppGlideModule() {
    override fun isManifestParsingEnabled() = false

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val client = OkHttpClient.Builder()
            .connectionPool(ImHttp.getSharedConnectionPool())
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .build()
        // replace swaps out every existing GlideUrl-to-InputStream loader rather than adding one
        // alongside them.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }
}

package io.openim.android.ouicore.utils

import com.luck.picture.lib.engine.ImageEngine

/** Image engine handed to the media picker; images there are loaded with Glide. */
class GlideEngine private constructor() : ImageEngine {
    companion object {
        /**
         * lazy is synchronized by default, and the constructor is private, so every caller shares
         * one instance.
         */
        private val instance by lazy { GlideEngine() }

        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }
}

// Stand-in for LiveKit's TextureViewRenderer (io.livekit.android.renderer), written from this app's
// callers: a plain TextureView, as no video reaches it.
package io.livekit.android.renderer

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

class TextureViewRenderer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs)

// Stand-in for LiveKit's TextureViewRenderer (io.livekit.android.renderer), written from this app's
// callers: no video reaches it, so it shows what a renderer with no frames shows, a black area.
package io.livekit.android.renderer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

class TextureViewRenderer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    init {
        setBackgroundColor(Color.BLACK)
    }
}

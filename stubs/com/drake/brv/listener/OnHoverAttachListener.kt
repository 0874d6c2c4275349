// Stand-in for BRV's OnHoverAttachListener (com.drake.brv.listener), written from this app's callers.
package com.drake.brv.listener

import android.view.View

interface OnHoverAttachListener {
    fun attachHover(v: View)
    fun detachHover(v: View)
}

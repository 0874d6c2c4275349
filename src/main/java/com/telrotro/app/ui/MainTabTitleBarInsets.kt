package com.telrotro.app.ui

import com.telrotro.app.databinding.ViewMainTabTitleBarBinding
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper

/**
 * Applies the title bar background height on [com.telrotro.app.databinding.ViewMainTabTitleBarBinding.titleBarBg]
 * via [ImmersiveTitleBarHelper], with [extraDp] added.
 */
fun ViewMainTabTitleBarBinding.applyTitleBarBgHeightStatusBarPlusDp(extraDp: Float = 50f) {
    // The tag argument identifies this bar to the helper.
    ImmersiveTitleBarHelper.applyTitleBarBackgroundHeightOnBg(
        titleBarBg,
        root,
        extraDp,
        "MainTabTitleBar",
    )
}

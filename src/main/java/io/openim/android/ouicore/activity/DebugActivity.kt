package io.openim.android.ouicore.activity

import io.openim.android.ouicore.base.FixedFontScaleAppCompatActivity

/**
 * 调试页基类：各模块的调试页继承它，在 onCreate 里放入自己的布局。
 */
open class DebugActivity : FixedFontScaleAppCompatActivity()

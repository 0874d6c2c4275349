// Stand-in for the Spannable library's ColorSpan (com.drake.spannable.span), written from this
// app's callers: a foreground colour span.
package com.drake.spannable.span

import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

class ColorSpan(@ColorInt color: Int) : ForegroundColorSpan(color)

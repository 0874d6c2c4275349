// Stand-in for the Spannable library's addSpan (com.drake.spannable), written from this app's
// callers: appends text and applies the given span, or each span of an array, to it.
package com.drake.spannable

import android.text.SpannableStringBuilder
import android.text.Spanned

fun CharSequence.addSpan(
    text: CharSequence,
    what: Any? = null,
    flags: Int = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
): CharSequence {
    val builder = SpannableStringBuilder(this)
    val start = builder.length
    builder.append(text)
    val spans = if (what is Array<*>) what.toList() else listOfNotNull(what)
    for (span in spans) builder.setSpan(span, start, builder.length, flags)
    return builder
}

package io.openim.android.ouiconversation.ui.red

/** One red-packet type tab (normal, lucky, exclusive). */
data class RedTabItem(val text: String)

package io.openim.android.ouicore.widget

import android.content.Context

/** Spinner without text while a request is in flight. */
class WaitDialog(context: Context) : ProgressDialog(context)

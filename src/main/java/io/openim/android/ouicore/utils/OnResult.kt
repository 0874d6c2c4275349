package io.openim.android.ouicore.utils

import android.net.Uri

interface OnResult {
    fun suc(uri: Uri?)
}

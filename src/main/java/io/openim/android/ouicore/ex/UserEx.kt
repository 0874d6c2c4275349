/*
 * A serializable CommEx whose key is set at construction.
 */
package io.openim.android.ouicore.ex

import java.io.Serializable

open class UserEx(key: String) : CommEx(), Serializable {
    init {
        this.key = key
    }
}

/*
 * Serializable UserEx, built from a string key, that also records a span hash code.
 */
package io.openim.android.ouicore.ex

import java.io.Serializable

class AtUser constructor(key: String) : UserEx(key), Serializable {
    var spanHashCode = 0
}

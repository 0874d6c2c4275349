/*
 * Base serializable holder of a key with selection, sort-letter, sticky and enabled flags, whose
 * hash depends only on key.
 */
package io.openim.android.ouicore.ex

import java.io.Serializable
import java.util.Objects

@Deprecated(message = "")
open class CommEx : Serializable {
    var key: String? = null
    var isSelect: Boolean = false
    var sortLetter: String? = null
    var isSticky: Boolean = false

    var isEnabled: Boolean = true

    override fun equals(other: Any?): Boolean {
        // Equal hash codes mean equal, whatever the class; otherwise the inherited check decides.
        return if (other != null && hashCode() == other.hashCode()) true else super.equals(other)
    }

    override fun hashCode(): Int {
        return Objects.hash(key)
    }
}

package io.openim.android.ouicore.base

import androidx.lifecycle.ViewModel
import java.util.concurrent.ConcurrentHashMap

/**
 * Static one-shot handoff of a ViewModel instance between Activities: the producer [put]s it,
 * the receiver removes it via [consume]. Keyed by class name plus an optional tag.
 */
object VmHandoff {

    private val pending = ConcurrentHashMap<String, ViewModel>()

    fun <T : ViewModel> put(vm: T, tag: String? = null) {
        // A second put with the same class and tag replaces the earlier instance without clearing
        // it.
        pending[key(vm.javaClass, tag)] = vm
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> consume(clazz: Class<T>, tag: String? = null): T? {
        // Remove makes the handoff one-shot: a second consume returns null.
        val value = pending.remove(key(clazz, tag))
        // A stored instance of another type under the same key yields null instead of throwing.
        return value as? T
    }

    /**
     * Example: class a.B with tag "x" gives "a.B#x"; without a tag just "a.B".
     */
    private fun key(clazz: Class<*>, tag: String?): String =
        if (tag == null) clazz.name else "${clazz.name}#$tag"
}

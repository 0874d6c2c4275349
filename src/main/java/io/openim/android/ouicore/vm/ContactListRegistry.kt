/*
 * Holds one shared ContactListVM reference, null until set, visible across threads.
 */
package io.openim.android.ouicore.vm

/**
 * [ContactListVM] 全局实例持有者。
 */
object ContactListRegistry {
    @Volatile
    var instance: ContactListVM? = null

}

package io.openim.android.ouicore.vm

/**
 * 当前进程内最近登记的群 [GroupVM]。
 *
 * 多次登记时指向 **最后一次** 登记的实例；[clearIf] 仅在传入的正是当前登记的实例时清空。
 */
object GroupSessionRegistry {

    @Volatile
    var groupVm: GroupVM? = null

    fun clearIf(vm: GroupVM) {
        // Reference comparison, so a stale instance being torn down cannot clear a newer
        // registration.
        if (groupVm === vm) groupVm = null
    }
}

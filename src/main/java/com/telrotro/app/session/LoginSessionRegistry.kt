/*
 * Keeps one process-wide LoginVM that callers share; clear tears it down and forgets it.
 */
package com.telrotro.app.session

import com.telrotro.app.vm.LoginVM

/**
 * 全局持有共享的 [LoginVM]。
 */
object LoginSessionRegistry {
    /**
     * Volatile so a VM set on one thread is seen by reads on other threads.
     */
    @Volatile
    var loginVm: LoginVM? = null

    fun clear() {
        // Skipped when no VM is registered; teardown runs before the reference is dropped.
        loginVm?.teardown()
        loginVm = null
    }
}

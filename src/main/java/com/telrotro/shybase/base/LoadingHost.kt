/*
 * Declares three loading-indicator callbacks a host must implement, with no default bodies.
 */
package com.telrotro.shybase.base

/**
 * 加载宿主
 */
interface LoadingHost {
    fun showLoading()

    fun showLoadingFore()

    fun hideLoading()
}

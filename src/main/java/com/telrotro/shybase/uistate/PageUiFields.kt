/*
 * Pairs a page status code with a refresh flag; a new instance starts as LOADING and not
 * refreshing.
 */
package com.telrotro.shybase.uistate

data class PageUiFields(
    val pageStatus: Int = PageStatus.LOADING,
    val isRefreshing: Boolean = false,
)

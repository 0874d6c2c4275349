/*
 * Integer codes for a page's loading, content, empty and error states, read by
 * PageStatusViews.bind.
 */
package com.telrotro.shybase.uistate

object PageStatus {
    const val LOADING = 0
    const val CONTENT = 1
    const val EMPTY = 2
    const val ERROR = 3
}

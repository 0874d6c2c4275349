/*
 * Generic response envelope: error code, message, detail text and typed payload.
 */
package io.openim.android.ouicore.net.bage

class Base<T> {
    var errCode = 0
    var errMsg: String? = null
    var errDlt: String? = null
    var data: T? = null

}

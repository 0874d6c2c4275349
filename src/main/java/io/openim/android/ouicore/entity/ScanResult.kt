/*
 * Holds a scan outcome: forward and type strings and an untyped data map.
 */
package io.openim.android.ouicore.entity

class ScanResult {
    var forward : String? = null
    var type : String? = null
    var data : Map<*,*>? = null
}

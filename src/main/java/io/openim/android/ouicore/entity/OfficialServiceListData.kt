/*
 * Wraps the list of official service accounts; entries may be null.
 */
package io.openim.android.ouicore.entity

class OfficialServiceListData {
    var list: List<OfficialServiceItem?>? = null
}

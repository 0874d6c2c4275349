/*
 * Serializable holder of one nullable sortLetter string, null until assigned.
 */
package io.openim.android.ouicore.entity

import java.io.Serializable

class SortLetter : Serializable{
    var sortLetter: String? = null
}

/*
 * Holds one integer exist field, which stays 0 unless it is set.
 */
package io.openim.android.ouicore.entity2

class VerfiCodeResult {
    var exist = 0
}

/*
 * Carries a visibility flag and a percent that defaults to -1.
 */
package com.telrotro.app.vm

data class SyncProgressUi(val visible: Boolean, val percent: Long = -1)

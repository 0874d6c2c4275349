/*
 * Holds a serializable name, start and end date strings, and id.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding accepts missing keys.
 */
@Serializable
data class RecordApiInfo(
    val name: String = "",
    val dateStart: String = "",
    val dateEnd: String = "",
    val id: Int = 0
)

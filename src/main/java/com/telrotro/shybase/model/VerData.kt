/*
 * Serializable holder for an optional Verification, which decodes as null when absent.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class VerData(
    val verification: Verification? = null
)

/*
 * Serializable result holding an integer id and status, both defaulting to zero.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding succeed when either field is missing.
 */
@Serializable
data class VerificationSubmitResult(
    val id: Int = 0,
    val status: Int = 0
)

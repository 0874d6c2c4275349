/*
 * Paged sign-in records with a total; missing fields default to empty.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class SignRecordListResponse(
    val list: List<SignRecordListItem> = emptyList(),
    val total: Int = 0,
)

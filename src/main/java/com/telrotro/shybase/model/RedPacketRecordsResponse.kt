/*
 * One page of red packet records; defaults fill keys missing from the JSON.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
data class RedPacketRecordsResponse(
    val page: Int = 1,
    val limit: Int = 100,
    val records: List<RedRecord> = emptyList()
)

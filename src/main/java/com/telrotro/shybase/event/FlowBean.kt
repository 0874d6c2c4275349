/*
 * Pairs an event type with an optional payload that defaults to null.
 */
package com.telrotro.shybase.event

data class FlowBean(
    val event: FlowType,
    val data: Any? = null
)

/*
 * Declares a serializable class that has no properties or members.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

@Serializable
class AnySerializable {
}

/*
 * Holds a picture's URL and pixel size, with empty and zero defaults.
 */
package com.telrotro.app.ui.contact

internal data class ParsedPicture(
    val url: String = "",
    val width: Int = 0,
    val height: Int = 0
)

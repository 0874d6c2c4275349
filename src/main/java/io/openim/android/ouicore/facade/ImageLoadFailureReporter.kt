/*
 * Contract for reporting a failed image load with its cause and context.
 */
package io.openim.android.ouicore.facade

interface ImageLoadFailureReporter {
    fun report(
        scene: String,
        url: String,
        throwable: Throwable?,
        extraInfo: Map<String, String>,
    )
}

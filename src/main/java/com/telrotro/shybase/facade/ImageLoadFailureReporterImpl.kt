/*
 * Connects ouicore's image-load failure reporting to the app's ImageLoadReporter. Scene, URL,
 * throwable and extra info are passed through unchanged.
 */
package com.telrotro.shybase.facade

import com.telrotro.shybase.utils.ImageLoadReporter
import io.openim.android.ouicore.facade.ImageLoadFailureReporter

internal object ImageLoadFailureReporterImpl : ImageLoadFailureReporter {
    override fun report(
        scene: String,
        url: String,
        throwable: Throwable?,
        extraInfo: Map<String, String>,
    ) {
        ImageLoadReporter.report(scene, url, throwable, extraInfo)
    }
}

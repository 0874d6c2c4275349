/*
 * Holds MediaData, a Serializable media entry made of an id, a URL, a thumbnail and a video flag.
 */
package io.openim.android.ouicore.vm

import java.io.Serializable

class PreviewMediaVM {
    class MediaData(val id: String) : Serializable {
        var mediaUrl: String? = null
        var thumbnail: String? = null
        var isVideo = false
    }
}

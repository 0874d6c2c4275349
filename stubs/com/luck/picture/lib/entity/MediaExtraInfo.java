// Stand-in for PictureSelector's MediaExtraInfo (com.luck.picture.lib.entity), written from this
// app's callers.
package com.luck.picture.lib.entity;

public class MediaExtraInfo {
    private String videoThumbnail;

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }
}

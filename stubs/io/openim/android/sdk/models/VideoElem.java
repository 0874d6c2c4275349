// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class VideoElem {
    private String videoPath;
    private String videoUUID;
    private String videoUrl;
    private String videoType;
    private long videoSize;
    private long duration;
    private String snapshotPath;
    private String snapshotUUID;
    private long snapshotSize;
    private String snapshotUrl;
    private int snapshotWidth;
    private int snapshotHeight;

    public String getVideoPath() { return videoPath; }
    public void setVideoPath(String v) { videoPath = v; }
    public String getVideoUUID() { return videoUUID; }
    public void setVideoUUID(String v) { videoUUID = v; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String v) { videoUrl = v; }
    public String getVideoType() { return videoType; }
    public void setVideoType(String v) { videoType = v; }
    public long getVideoSize() { return videoSize; }
    public void setVideoSize(long v) { videoSize = v; }
    public long getDuration() { return duration; }
    public void setDuration(long v) { duration = v; }
    public String getSnapshotPath() { return snapshotPath; }
    public void setSnapshotPath(String v) { snapshotPath = v; }
    public String getSnapshotUUID() { return snapshotUUID; }
    public void setSnapshotUUID(String v) { snapshotUUID = v; }
    public long getSnapshotSize() { return snapshotSize; }
    public void setSnapshotSize(long v) { snapshotSize = v; }
    public String getSnapshotUrl() { return snapshotUrl; }
    public void setSnapshotUrl(String v) { snapshotUrl = v; }
    public int getSnapshotWidth() { return snapshotWidth; }
    public void setSnapshotWidth(int v) { snapshotWidth = v; }
    public int getSnapshotHeight() { return snapshotHeight; }
    public void setSnapshotHeight(int v) { snapshotHeight = v; }
}

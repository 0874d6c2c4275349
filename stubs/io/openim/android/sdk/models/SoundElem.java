// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class SoundElem {
    private String uuid;
    private String soundPath;
    private String sourceUrl;
    private long dataSize;
    private long duration;

    public String getUuid() { return uuid; }
    public void setUuid(String v) { uuid = v; }
    public String getSoundPath() { return soundPath; }
    public void setSoundPath(String v) { soundPath = v; }
    public String getSourceUrl() { return sourceUrl; }
    public void setSourceUrl(String v) { sourceUrl = v; }
    public long getDataSize() { return dataSize; }
    public void setDataSize(long v) { dataSize = v; }
    public long getDuration() { return duration; }
    public void setDuration(long v) { duration = v; }
}

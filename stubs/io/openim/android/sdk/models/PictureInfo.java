// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class PictureInfo {
    private String uuid;
    private String type;
    private long size;
    private int width;
    private int height;
    private String url;

    public String getUuid() { return uuid; }
    public void setUuid(String v) { uuid = v; }
    public String getType() { return type; }
    public void setType(String v) { type = v; }
    public long getSize() { return size; }
    public void setSize(long v) { size = v; }
    public int getWidth() { return width; }
    public void setWidth(int v) { width = v; }
    public int getHeight() { return height; }
    public void setHeight(int v) { height = v; }
    public String getUrl() { return url; }
    public void setUrl(String v) { url = v; }
}

// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class OfflinePushInfo {
    private String title;
    private String desc;
    private String ex;

    public String getTitle() { return title; }
    public void setTitle(String v) { title = v; }
    public String getDesc() { return desc; }
    public void setDesc(String v) { desc = v; }
    public String getEx() { return ex; }
    public void setEx(String v) { ex = v; }
}

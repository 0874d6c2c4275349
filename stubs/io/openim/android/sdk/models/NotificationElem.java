// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class NotificationElem {
    private String detail;

    public String getDetail() { return detail; }
    public void setDetail(String v) { detail = v; }
}

// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class TextElem {
    private String content;

    public String getContent() { return content; }
    public void setContent(String v) { content = v; }
}

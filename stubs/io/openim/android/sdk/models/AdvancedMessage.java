// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class AdvancedMessage {
    private java.util.List<Message> messageList;
    private boolean isEnd;

    public java.util.List<Message> getMessageList() { return messageList; }
    public void setMessageList(java.util.List<Message> v) { messageList = v; }
    public boolean isEnd() { return isEnd; }
    public void setEnd(boolean v) { isEnd = v; }
}

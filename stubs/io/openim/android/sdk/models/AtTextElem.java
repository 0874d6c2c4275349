// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class AtTextElem {
    private String text;
    private java.util.List<String> atUserList;
    private Message quoteMessage;
    private boolean isAtSelf;
    private java.util.List<AtUserInfo> atUsersInfo;

    public String getText() { return text; }
    public void setText(String v) { text = v; }
    public java.util.List<String> getAtUserList() { return atUserList; }
    public void setAtUserList(java.util.List<String> v) { atUserList = v; }
    public Message getQuoteMessage() { return quoteMessage; }
    public void setQuoteMessage(Message v) { quoteMessage = v; }
    public java.util.List<AtUserInfo> getAtUsersInfo() { return atUsersInfo; }
    public void setAtUsersInfo(java.util.List<AtUserInfo> v) { atUsersInfo = v; }
    public boolean isAtSelf() { return isAtSelf; }
    public void setAtSelf(boolean v) { isAtSelf = v; }
}

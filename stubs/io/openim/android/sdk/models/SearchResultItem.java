// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

/** One conversation's share of a local search: its name, face and the messages found in it. */
public class SearchResultItem {
    private String conversationID;
    private int conversationType;
    private String showName;
    private String faceURL;
    private int messageCount;
    private java.util.List<Message> messageList;

    public String getConversationID() { return conversationID; }
    public void setConversationID(String v) { conversationID = v; }
    public int getConversationType() { return conversationType; }
    public void setConversationType(int v) { conversationType = v; }
    public String getShowName() { return showName; }
    public void setShowName(String v) { showName = v; }
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String v) { faceURL = v; }
    public int getMessageCount() { return messageCount; }
    public void setMessageCount(int v) { messageCount = v; }
    public java.util.List<Message> getMessageList() { return messageList; }
    public void setMessageList(java.util.List<Message> v) { messageList = v; }
}

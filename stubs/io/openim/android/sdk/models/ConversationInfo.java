// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class ConversationInfo {
    private String conversationID;
    private int conversationType;
    private String userID;
    private String groupID;
    private String showName;
    private String faceURL;
    private int recvMsgOpt;
    private int unreadCount;
    private String latestMsg;
    private long latestMsgSendTime;
    private String draftText;
    private long draftTextTime;
    private boolean isPinned;
    private String ex;

    public String getConversationID() { return conversationID; }
    public void setConversationID(String v) { conversationID = v; }
    public int getConversationType() { return conversationType; }
    public void setConversationType(int v) { conversationType = v; }
    public String getUserID() { return userID; }
    public void setUserID(String v) { userID = v; }
    public String getGroupID() { return groupID; }
    public void setGroupID(String v) { groupID = v; }
    public String getShowName() { return showName; }
    public void setShowName(String v) { showName = v; }
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String v) { faceURL = v; }
    public int getRecvMsgOpt() { return recvMsgOpt; }
    public void setRecvMsgOpt(int v) { recvMsgOpt = v; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int v) { unreadCount = v; }
    public String getLatestMsg() { return latestMsg; }
    public void setLatestMsg(String v) { latestMsg = v; }
    public long getLatestMsgSendTime() { return latestMsgSendTime; }
    public void setLatestMsgSendTime(long v) { latestMsgSendTime = v; }
    public String getDraftText() { return draftText; }
    public void setDraftText(String v) { draftText = v; }
    public long getDraftTextTime() { return draftTextTime; }
    public void setDraftTextTime(long v) { draftTextTime = v; }
    public boolean isPinned() { return isPinned; }
    public void setPinned(boolean v) { isPinned = v; }
    public String getEx() { return ex; }
    public void setEx(String v) { ex = v; }
}

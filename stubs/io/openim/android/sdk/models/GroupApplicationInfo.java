// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class GroupApplicationInfo {
    private String groupID;
    private String groupName;
    private String groupFaceURL;
    private String userID;
    private String nickname;
    private String userFaceURL;
    private String reqMsg;
    private long reqTime;
    private int handleResult;
    private String handleUserID;
    private String handledMsg;
    private int joinSource;

    public String getGroupID() { return groupID; }
    public void setGroupID(String v) { groupID = v; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String v) { groupName = v; }
    public String getGroupFaceURL() { return groupFaceURL; }
    public void setGroupFaceURL(String v) { groupFaceURL = v; }
    public String getUserID() { return userID; }
    public void setUserID(String v) { userID = v; }
    public String getNickname() { return nickname; }
    public void setNickname(String v) { nickname = v; }
    public String getUserFaceURL() { return userFaceURL; }
    public void setUserFaceURL(String v) { userFaceURL = v; }
    public String getReqMsg() { return reqMsg; }
    public void setReqMsg(String v) { reqMsg = v; }
    public long getReqTime() { return reqTime; }
    public void setReqTime(long v) { reqTime = v; }
    public int getHandleResult() { return handleResult; }
    public void setHandleResult(int v) { handleResult = v; }
    public String getHandleUserID() { return handleUserID; }
    public void setHandleUserID(String v) { handleUserID = v; }
    public String getHandledMsg() { return handledMsg; }
    public void setHandledMsg(String v) { handledMsg = v; }
    public int getJoinSource() { return joinSource; }
    public void setJoinSource(int v) { joinSource = v; }
}

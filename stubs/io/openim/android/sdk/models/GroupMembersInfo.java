// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class GroupMembersInfo {
    private String groupID;
    private String userID;
    private String nickname;
    private String faceURL;
    private int roleLevel;
    private long joinTime;
    private int joinSource;
    private String inviterUserID;
    private String ex;
    private long muteEndTime;

    public String getGroupID() { return groupID; }
    public void setGroupID(String v) { groupID = v; }
    public String getUserID() { return userID; }
    public void setUserID(String v) { userID = v; }
    public String getNickname() { return nickname; }
    public void setNickname(String v) { nickname = v; }
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String v) { faceURL = v; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int v) { roleLevel = v; }
    public long getJoinTime() { return joinTime; }
    public void setJoinTime(long v) { joinTime = v; }
    public int getJoinSource() { return joinSource; }
    public void setJoinSource(int v) { joinSource = v; }
    public String getInviterUserID() { return inviterUserID; }
    public void setInviterUserID(String v) { inviterUserID = v; }
    public String getEx() { return ex; }
    public void setEx(String v) { ex = v; }
    public long getMuteEndTime() { return muteEndTime; }
    public void setMuteEndTime(long v) { muteEndTime = v; }
}

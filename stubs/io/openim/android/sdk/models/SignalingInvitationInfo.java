// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class SignalingInvitationInfo {
    private String inviterUserID;
    private java.util.List<String> inviteeUserIDList;
    private String groupID;
    private String roomID;
    private int timeout;
    private String mediaType;
    private int sessionType;
    private int platformID;
    private long initiateTime;

    public String getInviterUserID() { return inviterUserID; }
    public void setInviterUserID(String v) { inviterUserID = v; }
    public java.util.List<String> getInviteeUserIDList() { return inviteeUserIDList; }
    public void setInviteeUserIDList(java.util.List<String> v) { inviteeUserIDList = v; }
    public String getGroupID() { return groupID; }
    public void setGroupID(String v) { groupID = v; }
    public String getRoomID() { return roomID; }
    public void setRoomID(String v) { roomID = v; }
    public int getTimeout() { return timeout; }
    public void setTimeout(int v) { timeout = v; }
    public String getMediaType() { return mediaType; }
    public void setMediaType(String v) { mediaType = v; }
    public int getSessionType() { return sessionType; }
    public void setSessionType(int v) { sessionType = v; }
    public int getPlatformID() { return platformID; }
    public void setPlatformID(int v) { platformID = v; }
    public long getInitiateTime() { return initiateTime; }
    public void setInitiateTime(long v) { initiateTime = v; }
}

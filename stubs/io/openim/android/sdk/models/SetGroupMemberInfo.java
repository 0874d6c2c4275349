// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class SetGroupMemberInfo {
    private String groupID;
    private String userID;
    private Integer roleLevel;
    private String nickname;
    private String faceURL;
    private String ex;

    public String getGroupID() { return groupID; }
    public void setGroupID(String v) { groupID = v; }
    public String getUserID() { return userID; }
    public void setUserID(String v) { userID = v; }
    public Integer getRoleLevel() { return roleLevel; }
    public void setRoleLevel(Integer v) { roleLevel = v; }
    public String getNickname() { return nickname; }
    public void setNickname(String v) { nickname = v; }
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String v) { faceURL = v; }
    public String getEx() { return ex; }
    public void setEx(String v) { ex = v; }
}

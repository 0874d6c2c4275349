// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class FriendInfo {
    private String ownerUserID;
    private String userID;
    private String nickname;
    private String faceURL;
    private String remark;
    private long createTime;
    private String ex;

    public String getOwnerUserID() { return ownerUserID; }
    public void setOwnerUserID(String v) { ownerUserID = v; }
    public String getUserID() { return userID; }
    public void setUserID(String v) { userID = v; }
    public String getNickname() { return nickname; }
    public void setNickname(String v) { nickname = v; }
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String v) { faceURL = v; }
    public String getRemark() { return remark; }
    public void setRemark(String v) { remark = v; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long v) { createTime = v; }
    public String getEx() { return ex; }
    public void setEx(String v) { ex = v; }
}

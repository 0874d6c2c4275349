// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class BlacklistInfo {
    private String ownerUserID;
    private String blockUserID;
    private String nickname;
    private String faceURL;
    private long createTime;

    public String getOwnerUserID() { return ownerUserID; }
    public void setOwnerUserID(String v) { ownerUserID = v; }
    public String getBlockUserID() { return blockUserID; }
    public void setBlockUserID(String v) { blockUserID = v; }
    public String getNickname() { return nickname; }
    public void setNickname(String v) { nickname = v; }
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String v) { faceURL = v; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long v) { createTime = v; }
}

// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class FriendApplicationInfo {
    private String fromUserID;
    private String fromNickname;
    private String fromFaceURL;
    private String toUserID;
    private String toNickname;
    private String toFaceURL;
    private int handleResult;
    private String reqMsg;
    private long createTime;
    private String handleMsg;
    private long handleTime;

    public String getFromUserID() { return fromUserID; }
    public void setFromUserID(String v) { fromUserID = v; }
    public String getFromNickname() { return fromNickname; }
    public void setFromNickname(String v) { fromNickname = v; }
    public String getFromFaceURL() { return fromFaceURL; }
    public void setFromFaceURL(String v) { fromFaceURL = v; }
    public String getToUserID() { return toUserID; }
    public void setToUserID(String v) { toUserID = v; }
    public String getToNickname() { return toNickname; }
    public void setToNickname(String v) { toNickname = v; }
    public String getToFaceURL() { return toFaceURL; }
    public void setToFaceURL(String v) { toFaceURL = v; }
    public int getHandleResult() { return handleResult; }
    public void setHandleResult(int v) { handleResult = v; }
    public String getReqMsg() { return reqMsg; }
    public void setReqMsg(String v) { reqMsg = v; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long v) { createTime = v; }
    public String getHandleMsg() { return handleMsg; }
    public void setHandleMsg(String v) { handleMsg = v; }
    public long getHandleTime() { return handleTime; }
    public void setHandleTime(long v) { handleTime = v; }
}

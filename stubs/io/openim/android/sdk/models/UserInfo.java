// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class UserInfo {
    private String userID;
    private String nickname;
    private String faceURL;
    private int gender;
    private String phoneNumber;
    private String ex;
    private String remark;

    public String getUserID() { return userID; }
    public void setUserID(String v) { userID = v; }
    public String getNickname() { return nickname; }
    public void setNickname(String v) { nickname = v; }
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String v) { faceURL = v; }
    public int getGender() { return gender; }
    public void setGender(int v) { gender = v; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String v) { phoneNumber = v; }
    public String getEx() { return ex; }
    public void setEx(String v) { ex = v; }
    public String getRemark() { return remark; }
    public void setRemark(String v) { remark = v; }
}

// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

/** A mentioned user and the name the mention shows. */
public class AtUserInfo {
    private String atUserID;
    private String groupNickname;

    public String getAtUserID() { return atUserID; }
    public void setAtUserID(String v) { atUserID = v; }
    public String getGroupNickname() { return groupNickname; }
    public void setGroupNickname(String v) { groupNickname = v; }
}

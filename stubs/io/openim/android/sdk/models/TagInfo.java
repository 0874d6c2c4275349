// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

import java.util.ArrayList;
import java.util.List;

/** A user's own label over some of their friends. */
public class TagInfo {
    private String tagID;
    private String tagName;
    private List<UserInfo> users = new ArrayList<>();

    public String getTagID() { return tagID; }
    public void setTagID(String v) { tagID = v; }
    public String getTagName() { return tagName; }
    public void setTagName(String v) { tagName = v; }
    public List<UserInfo> getUsers() { return users; }
    public void setUsers(List<UserInfo> v) { users = v; }
}

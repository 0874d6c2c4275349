// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class UsersOnlineStatus {
    private String userID;
    private int status;

    public String getUserID() { return userID; }
    public void setUserID(String v) { userID = v; }
    public int getStatus() { return status; }
    public void setStatus(int v) { status = v; }
}

// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class FriendshipInfo {
    private String userID;
    private int result;

    public String getUserID() { return userID; }
    public void setUserID(String v) { userID = v; }
    public int getResult() { return result; }
    public void setResult(int v) { result = v; }
}

// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.models;

public class SignalingInfo {
    private SignalingInvitationInfo invitation;

    public SignalingInvitationInfo getInvitation() { return invitation; }
    public void setInvitation(SignalingInvitationInfo v) { invitation = v; }
}

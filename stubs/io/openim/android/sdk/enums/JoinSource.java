// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.enums;

public enum JoinSource {
    Invitation(2), Search(3), QrCode(4);

    public final int value;

    JoinSource(int value) {
        this.value = value;
    }
}

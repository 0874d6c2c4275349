// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.listener;

public interface OnConnListener {
    default void onConnectFailed(int code, String error) {
    }

    default void onConnectSuccess() {
    }

    default void onConnecting() {
    }

    default void onKickedOffline() {
    }

    default void onUserTokenExpired() {
    }

    default void onUserTokenInvalid(String reason) {
    }
}

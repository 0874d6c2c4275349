// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.listener;

public interface OnBase<T> {
    default void onError(int code, String error) {
    }

    default void onSuccess(T data) {
    }
}

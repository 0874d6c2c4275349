// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.Message;

public interface OnMsgSendCallback {
    default void onError(int code, String error) {
    }

    default void onProgress(long progress) {
    }

    default void onSuccess(Message message) {
    }
}

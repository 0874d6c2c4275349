// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.Message;

public interface OnAdvanceMsgListener {
    default void onRecvNewMessage(Message msg) {
    }

    /** The message as JSON. */
    default void onRecvOnlineOnlyMessage(String msg) {
    }

    /** A message of the conversation was revoked: [msg] now carries contentType 2101. */
    default void onNewRecvMessageRevoked(Message msg) {
    }
}

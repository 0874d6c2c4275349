// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.ConversationInfo;
import java.util.List;

public interface OnConversationListener {
    default void onConversationChanged(List<ConversationInfo> list) {
    }

    default void onNewConversation(List<ConversationInfo> list) {
    }

    default void onTotalUnreadMessageCountChanged(int count) {
    }

    default void onSyncServerStart(boolean reinstalled) {
    }

    default void onSyncServerProgress(long progress) {
    }

    default void onSyncServerFinish(boolean reinstalled) {
    }

    default void onSyncServerFailed(boolean reinstalled) {
    }
}

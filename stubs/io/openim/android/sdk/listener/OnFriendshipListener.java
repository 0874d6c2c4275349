// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.BlacklistInfo;
import io.openim.android.sdk.models.FriendApplicationInfo;
import io.openim.android.sdk.models.FriendInfo;

public interface OnFriendshipListener {
    default void onFriendApplicationAdded(FriendApplicationInfo u) {
    }

    default void onFriendApplicationAccepted(FriendApplicationInfo u) {
    }

    default void onFriendApplicationRejected(FriendApplicationInfo u) {
    }

    default void onFriendAdded(FriendInfo u) {
    }

    default void onFriendDeleted(FriendInfo u) {
    }

    default void onFriendInfoChanged(FriendInfo u) {
    }

    default void onBlackAdded(BlacklistInfo u) {
    }

    default void onBlackDeleted(BlacklistInfo u) {
    }
}

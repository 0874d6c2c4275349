// Stand-in for the OpenIM SDK, written from the app's callers in this tree: the client of an
// in-process IM server (ImServer) instead of the native core.
package io.openim.android.sdk;

import android.app.Application;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnConnListener;
import io.openim.android.sdk.models.InitConfig;

public class OpenIMClient {
    private static final OpenIMClient INSTANCE = new OpenIMClient();

    public final MessageManager messageManager = new MessageManager();
    public final ConversationManager conversationManager = new ConversationManager();
    public final FriendshipManager friendshipManager = new FriendshipManager();
    public final GroupManager groupManager = new GroupManager();
    public final UserInfoManager userInfoManager = new UserInfoManager();

    volatile boolean initialized;
    volatile OnConnListener connListener;
    /** 1 = logged out, 3 = logged in. */
    volatile int loginStatus = 1;
    volatile String loginUserID = "";

    public static OpenIMClient getInstance() {
        return INSTANCE;
    }

    public boolean initSDK(Application app, InitConfig config, OnConnListener listener) {
        if (app == null || config == null) return false;
        connListener = listener;
        initialized = true;
        return true;
    }

    public void login(OnBase<String> callback, String userID, String token) {
        int code;
        String error;
        synchronized (ImServer.class) {
            if (!initialized) {
                code = 10004;
                error = "sdk not initialized";
            } else if (loginStatus == 3) {
                code = 10102;
                error = "user has logged in";
            } else if (!ImServer.users.containsKey(userID)) {
                code = 1004;
                error = "RecordNotFoundError: user " + userID;
            } else if (token == null || !ImServer.tokensOf(userID).contains(token)) {
                code = 1507;
                error = "TokenNotExistError";
            } else {
                loginUserID = userID;
                loginStatus = 3;
                ImServer.post(() -> {
                    OnConnListener l = connListener;
                    if (l != null) {
                        l.onConnecting();
                        l.onConnectSuccess();
                    }
                });
                ImServer.ok(callback, "");
                ImServer.unreadChanged(userID);
                return;
            }
        }
        ImServer.fail(callback, code, error);
    }

    public void logout(OnBase<String> callback) {
        synchronized (ImServer.class) {
            loginStatus = 1;
            loginUserID = "";
            ImServer.subscribed.clear();
        }
        ImServer.ok(callback, "");
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getLoginUserID() {
        return loginUserID;
    }
}

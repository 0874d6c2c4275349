/*
 * Wraps a native-side object that is identified by an integer handle, using go.Seq to manage that
 * handle. Both constructors record the handle with Seq.trackGoRef, which ties this Java object to
 * it. The listener getters and setters, together with initResources, exit and unInitSDK, are
 * native calls that act on that object.
 */
package alveria;

import go.Seq;

import java.util.Arrays;

import alveria_callback.OnAdvancedMsgListener;
import alveria_callback.OnConnListener;
import alveria_callback.OnConversationListener;
import alveria_callback.OnCustomBusinessListener;
import alveria_callback.OnFriendshipListener;
import alveria_callback.OnGroupListener;
import alveria_callback.OnMessageKvInfoListener;
import alveria_callback.OnSignalingListener;
import alveria_callback.OnUserListener;

public final class UserContext implements Seq.Proxy {
    static {
        // Calling a static method of Alveria initialises that class before any native method
        // here runs.
        Alveria.touch();
    }

    /**
     * This handle names the native object, and it stays fixed for the whole life of this proxy.
     */
    private final int refnum;

    @Override
    public final int incRefnum() {
        // Seq.incGoRef counts one more reference before the number is handed out, so the caller
        // receives a counted handle.
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps a handle that already exists, such as one passed back from native code, without
     * creating a new native object.
     */
    UserContext(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public UserContext() {
        // __New creates the native object first, because trackGoRef needs the handle that it
        // returns.
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    @Override
    public boolean equals(Object o) {
        // Equality checks only the type and ignores refnum, so any two UserContext instances
        // compare equal. hashCode agrees with this because it hashes an empty array.
        if (o == null || !(o instanceof UserContext)) {
            return false;
        }
        UserContext that = (UserContext) o;
        return true;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { });
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("UserContext").append("{");
        return b.append("}").toString();
    }

    public native OnAdvancedMsgListener advancedMsgListener();
    public native OnCustomBusinessListener businessListener();
    public native OnConnListener connListener();
    public native OnConversationListener conversationListener();
    public native void exit();
    public native OnFriendshipListener friendshipListener();
    public native String getLoginUserID();
    public native OnGroupListener groupListener();
    public native void initResources();
    public native OnMessageKvInfoListener msgKvListener();
    public native void setAdvancedMsgListener(OnAdvancedMsgListener onAdvancedMsgListener);
    public native void setConversationListener(OnConversationListener onConversationListener);
    public native void setCustomBusinessListener(OnCustomBusinessListener onCustomBusinessListener);
    public native void setFriendshipListener(OnFriendshipListener onFriendshipListener);
    public native void setGroupListener(OnGroupListener onGroupListener);
    public native void setMessageKvInfoListener(OnMessageKvInfoListener onMessageKvInfoListener);
    public native void setUserListener(OnUserListener onUserListener);
    public native OnSignalingListener signalingListener();
    public native void unInitSDK();
    public native OnUserListener userListener();
}

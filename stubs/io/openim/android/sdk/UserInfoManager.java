// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
// Online (status 1): the logged-in user and those whose clients elsewhere are connected (ImServer.setOnline).
package io.openim.android.sdk;

import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnUserListener;
import io.openim.android.sdk.models.GroupMembersInfo;
import io.openim.android.sdk.models.PublicUserInfo;
import io.openim.android.sdk.models.UserInfo;
import io.openim.android.sdk.models.UserInfoReq;
import io.openim.android.sdk.models.UsersOnlineStatus;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserInfoManager {
    volatile OnUserListener listener;

    public void setOnUserListener(OnUserListener listener) {
        this.listener = listener;
    }

    public void getSelfUserInfo(OnBase<UserInfo> cb) {
        ImServer.call(cb, me -> ImServer.copy(ImServer.user(me)));
    }

    /** Sets the non-null fields of [req] on the logged-in user. */
    public void setSelfInfo(OnBase<String> cb, UserInfoReq req) {
        ImServer.call(cb, me -> {
            UserInfo u = ImServer.user(me);
            if (req.getNickname() != null) u.setNickname(req.getNickname());
            if (req.getFaceURL() != null) u.setFaceURL(req.getFaceURL());
            if (req.getEx() != null) u.setEx(req.getEx());
            for (Map<String, GroupMembersInfo> group : ImServer.members.values()) {
                GroupMembersInfo m = group.get(me);
                if (m == null) continue;
                if (req.getNickname() != null) m.setNickname(req.getNickname());
                if (req.getFaceURL() != null) m.setFaceURL(req.getFaceURL());
            }
            UserInfo v = ImServer.copy(u);
            ImServer.emit(me, () -> listener, l -> l.onSelfInfoUpdated(v));
            return "";
        });
    }

    public void getUsersInfo(OnBase<List<PublicUserInfo>> cb, List<String> userIDs) {
        ImServer.call(cb, me -> {
            List<PublicUserInfo> out = new ArrayList<>();
            for (String id : userIDs) {
                UserInfo u = ImServer.users.get(id);
                if (u == null) continue;
                PublicUserInfo p = new PublicUserInfo();
                p.setUserID(id);
                p.setNickname(u.getNickname());
                p.setFaceURL(u.getFaceURL());
                p.setEx(u.getEx());
                out.add(p);
            }
            return out;
        });
    }

    private static List<UsersOnlineStatus> statuses(String me, Iterable<String> userIDs) {
        List<UsersOnlineStatus> out = new ArrayList<>();
        for (String id : userIDs) {
            UsersOnlineStatus s = new UsersOnlineStatus();
            s.setUserID(id);
            s.setStatus(id.equals(me) || ImServer.online.contains(id) ? 1 : 0);
            out.add(s);
        }
        return out;
    }

    public void subscribeUsersOnlineStatus(OnBase<List<UsersOnlineStatus>> cb, List<String> userIDs) {
        ImServer.call(cb, me -> {
            ImServer.subscribed.addAll(userIDs);
            return statuses(me, userIDs);
        });
    }

    public void unsubscribeOnlineUsersStatus(OnBase<String> cb, List<String> userIDs) {
        ImServer.call(cb, me -> {
            ImServer.subscribed.removeAll(userIDs);
            return "";
        });
    }

    public void getSubscribeOnlineUsersStatus(OnBase<List<UsersOnlineStatus>> cb) {
        ImServer.call(cb, me -> statuses(me, ImServer.subscribed));
    }
}

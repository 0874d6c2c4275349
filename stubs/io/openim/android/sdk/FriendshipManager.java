// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk;

import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnFriendshipListener;
import io.openim.android.sdk.models.BlacklistInfo;
import io.openim.android.sdk.models.FriendApplicationInfo;
import io.openim.android.sdk.models.FriendInfo;
import io.openim.android.sdk.models.FriendshipInfo;
import io.openim.android.sdk.models.UserInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class FriendshipManager {
    volatile OnFriendshipListener listener;

    public void setOnFriendshipListener(OnFriendshipListener listener) {
        this.listener = listener;
    }

    private static void emit(String userID, Consumer<OnFriendshipListener> event) {
        ImServer.emit(userID, () -> OpenIMClient.getInstance().friendshipManager.listener, event);
    }

    static FriendInfo view(String owner, String friendID) {
        FriendInfo f = ImServer.copy(ImServer.of(ImServer.friends, owner).get(friendID));
        UserInfo u = ImServer.users.get(friendID);
        if (f != null && u != null) {
            f.setNickname(u.getNickname());
            f.setFaceURL(u.getFaceURL());
        }
        return f;
    }

    private static FriendApplicationInfo pending(String from, String to) {
        for (FriendApplicationInfo a : ImServer.friendRequests) {
            if (a.getFromUserID().equals(from) && a.getToUserID().equals(to) && a.getHandleResult() == 0) return a;
        }
        return null;
    }

    static void apply(String from, String to, String reqMsg) {
        UserInfo f = ImServer.user(from);
        UserInfo t = ImServer.user(to);
        if (from.equals(to)) throw new ImServer.Fail(1001, "ArgsError: cannot add yourself");
        if (ImServer.isFriend(from, to)) throw new ImServer.Fail(1301, "RelationshipAlreadyError");
        if (ImServer.of(ImServer.blacklist, to).containsKey(from)) throw new ImServer.Fail(1302, "BlockedByPeer");
        FriendApplicationInfo a = pending(from, to);
        if (a == null) {
            a = new FriendApplicationInfo();
            a.setFromUserID(from);
            a.setToUserID(to);
            ImServer.friendRequests.add(a);
        }
        a.setFromNickname(f.getNickname());
        a.setFromFaceURL(f.getFaceURL());
        a.setToNickname(t.getNickname());
        a.setToFaceURL(t.getFaceURL());
        a.setReqMsg(reqMsg);
        a.setCreateTime(System.currentTimeMillis());
        FriendApplicationInfo v = ImServer.copy(a);
        emit(from, l -> l.onFriendApplicationAdded(v));
        emit(to, l -> l.onFriendApplicationAdded(v));
    }

    /** [me] answers the request from [from]: result 1 accepts, -1 refuses. */
    static void answer(String me, String from, String handleMsg, int result) {
        FriendApplicationInfo a = pending(from, me);
        if (a == null) throw new ImServer.Fail(1004, "RecordNotFoundError: friend request");
        a.setHandleResult(result);
        a.setHandleMsg(handleMsg);
        a.setHandleTime(System.currentTimeMillis());
        FriendApplicationInfo v = ImServer.copy(a);
        if (result != 1) {
            emit(from, l -> l.onFriendApplicationRejected(v));
            emit(me, l -> l.onFriendApplicationRejected(v));
            return;
        }
        for (String[] p : new String[][]{{me, from}, {from, me}}) {
            FriendInfo f = new FriendInfo();
            f.setOwnerUserID(p[0]);
            f.setUserID(p[1]);
            f.setCreateTime(a.getHandleTime());
            ImServer.of(ImServer.friends, p[0]).put(p[1], f);
            FriendInfo fv = view(p[0], p[1]);
            emit(p[0], l -> l.onFriendApplicationAccepted(v));
            emit(p[0], l -> l.onFriendAdded(fv));
        }
    }

    /** The friends as users, with each one's remark. */
    public void getFriendList(OnBase<List<UserInfo>> cb, boolean filterBlack) {
        ImServer.call(cb, me -> {
            List<UserInfo> out = new ArrayList<>();
            Map<String, BlacklistInfo> black = ImServer.of(ImServer.blacklist, me);
            for (FriendInfo f : ImServer.of(ImServer.friends, me).values()) {
                if (filterBlack && black.containsKey(f.getUserID())) continue;
                UserInfo u = ImServer.copy(ImServer.users.get(f.getUserID()));
                u.setRemark(f.getRemark());
                out.add(u);
            }
            return out;
        });
    }

    public void getFriendsInfo(OnBase<List<FriendInfo>> cb, List<String> userIDs, boolean filterBlack) {
        ImServer.call(cb, me -> {
            List<FriendInfo> out = new ArrayList<>();
            for (String id : userIDs) {
                FriendInfo f = view(me, id);
                if (f == null || filterBlack && ImServer.of(ImServer.blacklist, me).containsKey(id)) continue;
                out.add(f);
            }
            return out;
        });
    }

    /** result 1 = friend, 0 = not. */
    public void checkFriend(OnBase<List<FriendshipInfo>> cb, List<String> userIDs) {
        ImServer.call(cb, me -> {
            List<FriendshipInfo> out = new ArrayList<>();
            for (String id : userIDs) {
                FriendshipInfo f = new FriendshipInfo();
                f.setUserID(id);
                f.setResult(ImServer.isFriend(me, id) ? 1 : 0);
                out.add(f);
            }
            return out;
        });
    }

    public void addFriend(OnBase<String> cb, String toUserID, String reqMsg) {
        ImServer.call(cb, me -> {
            apply(me, toUserID, reqMsg);
            return "";
        });
    }

    public void getFriendApplicationListAsRecipient(OnBase<List<FriendApplicationInfo>> cb) {
        ImServer.call(cb, me -> requests(me, false));
    }

    public void getFriendApplicationListAsApplicant(OnBase<List<FriendApplicationInfo>> cb) {
        ImServer.call(cb, me -> requests(me, true));
    }

    private static List<FriendApplicationInfo> requests(String me, boolean sent) {
        List<FriendApplicationInfo> out = new ArrayList<>();
        for (FriendApplicationInfo a : ImServer.friendRequests) {
            if (me.equals(sent ? a.getFromUserID() : a.getToUserID())) out.add(0, ImServer.copy(a));
        }
        return out;
    }

    public void acceptFriendApplication(OnBase<String> cb, String fromUserID, String handleMsg) {
        ImServer.call(cb, me -> {
            answer(me, fromUserID, handleMsg, 1);
            return "";
        });
    }

    public void refuseFriendApplication(OnBase<String> cb, String fromUserID, String handleMsg) {
        ImServer.call(cb, me -> {
            answer(me, fromUserID, handleMsg, -1);
            return "";
        });
    }

    /** Removes [userID] from the logged-in user's friends (one way, as the server does). */
    public void deleteFriend(OnBase<String> cb, String userID) {
        ImServer.call(cb, me -> {
            FriendInfo f = view(me, userID);
            if (f == null) throw new ImServer.Fail(1303, "NotPeersFriend");
            ImServer.of(ImServer.friends, me).remove(userID);
            emit(me, l -> l.onFriendDeleted(f));
            return "";
        });
    }

    public void setFriendRemark(OnBase<String> cb, String userID, String remark) {
        ImServer.call(cb, me -> {
            FriendInfo f = ImServer.of(ImServer.friends, me).get(userID);
            if (f == null) throw new ImServer.Fail(1303, "NotPeersFriend");
            f.setRemark(remark);
            FriendInfo v = view(me, userID);
            emit(me, l -> l.onFriendInfoChanged(v));
            return "";
        });
    }

    public void addBlacklist(OnBase<String> cb, String userID) {
        ImServer.call(cb, me -> {
            UserInfo u = ImServer.user(userID);
            BlacklistInfo b = new BlacklistInfo();
            b.setOwnerUserID(me);
            b.setBlockUserID(userID);
            b.setNickname(u.getNickname());
            b.setFaceURL(u.getFaceURL());
            b.setCreateTime(System.currentTimeMillis());
            ImServer.of(ImServer.blacklist, me).put(userID, b);
            BlacklistInfo v = ImServer.copy(b);
            emit(me, l -> l.onBlackAdded(v));
            return "";
        });
    }

    public void removeBlacklist(OnBase<String> cb, String userID) {
        ImServer.call(cb, me -> {
            BlacklistInfo b = ImServer.of(ImServer.blacklist, me).remove(userID);
            if (b == null) throw new ImServer.Fail(1004, "RecordNotFoundError: blacklist");
            emit(me, l -> l.onBlackDeleted(b));
            return "";
        });
    }

    public void getBlacklist(OnBase<List<BlacklistInfo>> cb) {
        ImServer.call(cb, me -> ImServer.copies(ImServer.of(ImServer.blacklist, me).values()));
    }
}

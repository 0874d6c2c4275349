// Stand-in for the OpenIM SDK, written from the app's callers in this tree: the IM server's state,
// held in memory in-process. The public methods are the only way in that no app caller drives:
// the backend stand-in registers users and issues tokens, tests act as other users.
package io.openim.android.sdk;

import android.os.Handler;
import android.os.Looper;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.models.BlacklistInfo;
import io.openim.android.sdk.models.ConversationInfo;
import io.openim.android.sdk.models.FriendApplicationInfo;
import io.openim.android.sdk.models.FriendInfo;
import io.openim.android.sdk.models.GroupApplicationInfo;
import io.openim.android.sdk.models.GroupInfo;
import io.openim.android.sdk.models.GroupMembersInfo;
import io.openim.android.sdk.models.Message;
import io.openim.android.sdk.models.TextElem;
import io.openim.android.sdk.models.UserInfo;
import io.openim.android.sdk.utils.JsonUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * All server state lives in these static fields of the app's own process and is gone when the
 * process ends, unlike the OpenIM SDK, which syncs with an OpenIM server and keeps a local
 * database.
 */
public final class ImServer {
    static final Map<String, UserInfo> users = new LinkedHashMap<>();
    private static final Map<String, Set<String>> tokens = new HashMap<>();
    /** owner → friend → the owner's entry (remark, createTime). */
    static final Map<String, Map<String, FriendInfo>> friends = new HashMap<>();
    static final List<FriendApplicationInfo> friendRequests = new ArrayList<>();
    static final Map<String, Map<String, BlacklistInfo>> blacklist = new HashMap<>();
    static final Map<String, GroupInfo> groups = new LinkedHashMap<>();
    static final Map<String, Map<String, GroupMembersInfo>> members = new HashMap<>();
    static final List<GroupApplicationInfo> groupRequests = new ArrayList<>();
    /** owner → conversationID → conversation; names and faces are filled in when read. */
    static final Map<String, Map<String, ConversationInfo>> conversations = new HashMap<>();
    /** owner → conversationID → the owner's copy of each message, oldest first. */
    static final Map<String, Map<String, List<Message>>> boxes = new HashMap<>();
    /** Online-status subscriptions of the logged-in user. */
    static final Set<String> subscribed = new LinkedHashSet<>();
    /** Users whose clients elsewhere (other people's phones) are connected. */
    static final Set<String> online = new LinkedHashSet<>();
    /** user → online-only messages sent to that user's other sessions (the user's clients elsewhere). */
    static final Map<String, List<String>> onlineOnly = new HashMap<>();
    private static long serial;

    private ImServer() {
    }

    // ---- for the backend stand-in and tests ----

    public static synchronized void registerUser(String userID, String nickname, String faceURL) {
        UserInfo u = users.computeIfAbsent(userID, k -> new UserInfo());
        u.setUserID(userID);
        u.setNickname(nickname);
        u.setFaceURL(faceURL);
    }

    public static synchronized String issueToken(String userID) {
        String token = "im_" + UUID.randomUUID().toString().replace("-", "");
        tokensOf(userID).add(token);
        return token;
    }

    /** [userID]'s nickname, as the server's own services read it. */
    public static synchronized String nicknameOf(String userID) {
        UserInfo u = users.get(userID);
        return u == null ? null : u.getNickname();
    }

    /** Empties the server and returns the client to a new process's state (not initialized, logged out). */
    public static synchronized void reset() {
        users.clear();
        tokens.clear();
        friends.clear();
        friendRequests.clear();
        blacklist.clear();
        groups.clear();
        members.clear();
        groupRequests.clear();
        conversations.clear();
        boxes.clear();
        subscribed.clear();
        onlineOnly.clear();
        online.clear();
        OpenIMClient c = OpenIMClient.getInstance();
        c.loginStatus = 1;
        c.loginUserID = "";
        c.initialized = false;
    }

    /** A text message from [fromUserID] to user [toUserID]. */
    public static Message sendText(String fromUserID, String toUserID, String text) {
        Message m = MessageManager.create(101);
        TextElem t = new TextElem();
        t.setContent(text);
        m.setTextElem(t);
        return send(fromUserID, toUserID, null, m, false);
    }

    /** A custom message (110) with [data] from [fromUserID] to user [recvID] or group [groupID]. */
    public static Message sendCustom(String fromUserID, String recvID, String groupID, String data, String description) {
        Message m = MessageManager.create(110);
        io.openim.android.sdk.models.CustomElem e = new io.openim.android.sdk.models.CustomElem();
        e.setData(data);
        e.setExtension("");
        e.setDescription(description);
        m.setCustomElem(e);
        return send(fromUserID, recvID, groupID, m, false);
    }

    /** Sends [msg] as [fromUserID] to user [recvID] or group [groupID]; errors throw. */
    public static synchronized Message send(String fromUserID, String recvID, String groupID, Message msg,
                                            boolean onlineOnly) {
        Message m = deliver(fromUserID, recvID, groupID, msg, onlineOnly);
        // Sent from elsewhere (another device, the app's server): the sender's own client hears of it too.
        if (!onlineOnly) {
            Message v = copy(m);
            v.setRead(true);
            emit(fromUserID, () -> OpenIMClient.getInstance().messageManager.listener, l -> l.onRecvNewMessage(v));
        }
        return copy(m);
    }

    /** Takes the online-only messages (as JSON) that reached [userID]'s clients since the last call. */
    public static synchronized List<String> takeOnlineOnly(String userID) {
        List<String> l = onlineOnly.remove(userID);
        return l == null ? new ArrayList<>() : l;
    }

    /** [userID]'s client elsewhere connects ([isOnline]) or goes away; a logged-in user who subscribed hears of it. */
    public static synchronized void setOnline(String userID, boolean isOnline) {
        if (isOnline ? !online.add(userID) : !online.remove(userID)) return;
        if (!subscribed.contains(userID)) return;
        io.openim.android.sdk.models.UsersOnlineStatus s = new io.openim.android.sdk.models.UsersOnlineStatus();
        s.setUserID(userID);
        s.setStatus(isOnline ? 1 : 0);
        emit(OpenIMClient.getInstance().loginUserID, () -> OpenIMClient.getInstance().userInfoManager.listener, l -> l.onUserStatusChanged(s));
    }

    /** A friend request from [fromUserID] to [toUserID]. */
    public static synchronized void requestFriend(String fromUserID, String toUserID, String reqMsg) {
        FriendshipManager.apply(fromUserID, toUserID, reqMsg);
    }

    /** [userID] asks to join group [groupID] (found by search). */
    public static synchronized void applyToGroup(String userID, String groupID, String reqMsg) {
        GroupManager.join(userID, groupID, reqMsg, 3);
    }

    /** [ownerID] creates a group named [groupName] with join mode [needVerification]; its ID. */
    public static synchronized String createGroup(String ownerID, String groupName, int needVerification) {
        GroupInfo g = new GroupInfo();
        g.setGroupName(groupName);
        g.setNeedVerification(needVerification);
        return GroupManager.create(ownerID, g, null, null).getGroupID();
    }

    /** [asUserID], the group's owner or an admin, accepts [fromUserID]'s pending request to join [groupID]. */
    public static synchronized void acceptGroupApplication(String asUserID, String groupID, String fromUserID) {
        GroupManager.answer(asUserID, groupID, fromUserID, "", 1);
    }

    /** The IDs of [userID]'s friends, as the server's own services read them. */
    public static synchronized List<String> friendsOf(String userID) {
        return new ArrayList<>(of(friends, userID).keySet());
    }

    /** [asUserID] accepts the pending friend request from [fromUserID]. */
    public static synchronized void acceptFriend(String asUserID, String fromUserID) {
        FriendshipManager.answer(asUserID, fromUserID, "", 1);
    }

    // ---- shared by the managers ----

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    interface Op<T> {
        T run(String me);
    }

    /** Runs [op] as the logged-in user and answers [cb] on the main looper. */
    static <T> void call(OnBase<T> cb, Op<T> op) {
        T result;
        synchronized (ImServer.class) {
            try {
                result = op.run(me());
            } catch (Fail f) {
                fail(cb, f.code, f.getMessage());
                return;
            }
        }
        ok(cb, result);
    }

    static String me() {
        OpenIMClient c = OpenIMClient.getInstance();
        if (!c.initialized) throw new Fail(10004, "sdk not initialized");
        if (c.loginStatus != 3) throw new Fail(10004, "not logged in");
        return c.loginUserID;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static <T> void ok(OnBase<T> cb, T data) {
        if (cb != null) post(() -> cb.onSuccess(data));
    }

    static void fail(OnBase<?> cb, int code, String error) {
        if (cb != null) post(() -> cb.onError(code, error));
    }

    /** Delivers an event to the logged-in user's listener when [userID] is that user. */
    static <L> void emit(String userID, java.util.function.Supplier<L> listener, Consumer<L> event) {
        OpenIMClient c = OpenIMClient.getInstance();
        if (userID == null || c.loginStatus != 3 || !userID.equals(c.loginUserID)) return;
        post(() -> {
            L l = listener.get();
            if (l != null) event.accept(l);
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T copy(T o) {
        return o == null ? null : (T) JsonUtil.toObj(JsonUtil.toString(o), o.getClass());
    }

    static <T> List<T> copies(Iterable<T> list) {
        List<T> out = new ArrayList<>();
        for (T t : list) out.add(copy(t));
        return out;
    }

    static synchronized long next() {
        return ++serial;
    }

    static Set<String> tokensOf(String userID) {
        return tokens.computeIfAbsent(userID, k -> new LinkedHashSet<>());
    }

    static <V> Map<String, V> of(Map<String, Map<String, V>> m, String owner) {
        return m.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    static UserInfo user(String userID) {
        UserInfo u = userID == null ? null : users.get(userID);
        if (u == null) throw new Fail(1004, "RecordNotFoundError: user " + userID);
        return u;
    }

    static GroupInfo group(String groupID) {
        GroupInfo g = groupID == null ? null : groups.get(groupID);
        if (g == null) throw new Fail(1004, "RecordNotFoundError: group " + groupID);
        return g;
    }

    static boolean isFriend(String owner, String other) {
        return of(friends, owner).containsKey(other);
    }

    static String conversationID(String a, String b, String groupID) {
        if (groupID != null && !groupID.isEmpty()) return "sg_" + groupID;
        return a.compareTo(b) <= 0 ? "si_" + a + "_" + b : "si_" + b + "_" + a;
    }

    static List<Message> box(String owner, String conversationID) {
        return of(boxes, owner).computeIfAbsent(conversationID, k -> new ArrayList<>());
    }

    /** The owner's conversation with [peer] (a user, or a group when [group]), made when missing. */
    static ConversationInfo conversation(String owner, String peer, boolean group) {
        String id = group ? conversationID(null, null, peer) : conversationID(owner, peer, null);
        Map<String, ConversationInfo> map = of(conversations, owner);
        ConversationInfo c = map.get(id);
        if (c == null) {
            c = new ConversationInfo();
            c.setConversationID(id);
            c.setConversationType(group ? 3 : 1);
            if (group) c.setGroupID(peer);
            else c.setUserID(peer);
            c.setLatestMsg("");
            map.put(id, c);
            ConversationInfo v = view(owner, c);
            emit(owner, () -> OpenIMClient.getInstance().conversationManager.listener,
                l -> l.onNewConversation(Collections.singletonList(v)));
        }
        return c;
    }

    static ConversationInfo view(String owner, ConversationInfo c) {
        ConversationInfo v = copy(c);
        if (c.getConversationType() == 1) {
            UserInfo u = users.get(c.getUserID());
            FriendInfo f = of(friends, owner).get(c.getUserID());
            String remark = f == null ? null : f.getRemark();
            v.setShowName(remark != null && !remark.isEmpty() ? remark : u == null ? c.getUserID() : u.getNickname());
            v.setFaceURL(u == null ? null : u.getFaceURL());
        } else {
            GroupInfo g = groups.get(c.getGroupID());
            v.setShowName(g == null ? c.getShowName() : g.getGroupName());
            v.setFaceURL(g == null ? c.getFaceURL() : g.getFaceURL());
        }
        return v;
    }

    static void changed(String owner, ConversationInfo c) {
        ConversationInfo v = view(owner, c);
        emit(owner, () -> OpenIMClient.getInstance().conversationManager.listener,
            l -> l.onConversationChanged(Collections.singletonList(v)));
    }

    static int totalUnread(String owner) {
        int n = 0;
        for (ConversationInfo c : of(conversations, owner).values()) {
            if (c.getRecvMsgOpt() == 0) n += c.getUnreadCount();
        }
        return n;
    }

    static void unreadChanged(String owner) {
        int n = totalUnread(owner);
        emit(owner, () -> OpenIMClient.getInstance().conversationManager.listener,
            l -> l.onTotalUnreadMessageCountChanged(n));
    }

    /** Stores [m] from [from] in every recipient's box and updates their conversations. */
    static Message deliver(String from, String recvID, String groupID, Message m, boolean onlineOnly) {
        UserInfo sender = user(from);
        boolean group = groupID != null && !groupID.isEmpty();
        List<String> targets = new ArrayList<>();
        if (group) {
            group(groupID);
            Map<String, GroupMembersInfo> mem = of(members, groupID);
            if (!mem.containsKey(from)) throw new Fail(1204, "NotInGroupYetError");
            if (mem.get(from).getMuteEndTime() > System.currentTimeMillis()) throw new Fail(1402, "MutedInGroup");
            targets.addAll(mem.keySet());
        } else {
            user(recvID);
            if (!from.equals(recvID)) {
                if (of(blacklist, recvID).containsKey(from)) throw new Fail(1302, "BlockedByPeer");
                if (!isFriend(from, recvID) || !isFriend(recvID, from)) throw new Fail(1303, "NotPeersFriend");
            }
            targets.add(from);
            if (!from.equals(recvID)) targets.add(recvID);
        }
        long now = System.currentTimeMillis();
        if (m.getClientMsgID() == null || m.getClientMsgID().isEmpty()) m.setClientMsgID(UUID.randomUUID().toString());
        m.setServerMsgID("srv_" + next());
        m.setSeq(next());
        m.setSendID(from);
        m.setRecvID(group ? "" : recvID);
        m.setGroupID(group ? groupID : "");
        m.setSessionType(group ? 3 : 1);
        m.setSenderNickname(sender.getNickname());
        m.setSenderFaceUrl(sender.getFaceURL());
        if (m.getCreateTime() == 0) m.setCreateTime(now);
        m.setSendTime(now);
        m.setStatus(2);
        m.setRead(false);
        String json = JsonUtil.toString(m);
        for (String t : targets) {
            boolean self = t.equals(from);
            if (onlineOnly) {
                if (!self) {
                    ImServer.onlineOnly.computeIfAbsent(t, k -> new ArrayList<>()).add(json);
                    emit(t, () -> OpenIMClient.getInstance().messageManager.listener,
                        l -> l.onRecvOnlineOnlyMessage(json));
                }
                continue;
            }
            Message c = copy(m);
            c.setRead(self);
            ConversationInfo conv = conversation(t, group ? groupID : self ? recvID : from, group);
            box(t, conv.getConversationID()).add(c);
            conv.setLatestMsg(JsonUtil.toString(c));
            conv.setLatestMsgSendTime(now);
            if (!self) conv.setUnreadCount(conv.getUnreadCount() + 1);
            changed(t, conv);
            if (!self) {
                unreadChanged(t);
                Message v = copy(c);
                emit(t, () -> OpenIMClient.getInstance().messageManager.listener, l -> l.onRecvNewMessage(v));
            }
        }
        return m;
    }
}

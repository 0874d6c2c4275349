// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
// Roles: 100 owner, 60 admin, 20 member. needVerification: 0 members invite directly, others
// apply; 1 everyone applies; 2 anyone joins directly.
package io.openim.android.sdk;

import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnGroupListener;
import io.openim.android.sdk.models.GroupApplicationInfo;
import io.openim.android.sdk.models.GroupInfo;
import io.openim.android.sdk.models.GroupMembersInfo;
import io.openim.android.sdk.models.SetGroupMemberInfo;
import io.openim.android.sdk.models.UserInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class GroupManager {
    volatile OnGroupListener listener;

    public void setOnGroupListener(OnGroupListener listener) {
        this.listener = listener;
    }

    private static void emit(String userID, Consumer<OnGroupListener> event) {
        ImServer.emit(userID, () -> OpenIMClient.getInstance().groupManager.listener, event);
    }

    /** Sends [event] to every member of [groupID] (only the logged-in one has listeners). */
    private static void emitMembers(String groupID, Consumer<OnGroupListener> event) {
        for (String id : members(groupID).keySet()) emit(id, event);
    }

    private static Map<String, GroupMembersInfo> members(String groupID) {
        return ImServer.of(ImServer.members, groupID);
    }

    private static GroupInfo view(String groupID) {
        GroupInfo g = ImServer.copy(ImServer.group(groupID));
        g.setMemberCount(members(groupID).size());
        return g;
    }

    private static GroupMembersInfo member(String groupID, String userID) {
        GroupMembersInfo m = members(groupID).get(userID);
        if (m == null) throw new ImServer.Fail(1204, "NotInGroupYetError");
        return m;
    }

    private static GroupMembersInfo manager(String groupID, String userID) {
        GroupMembersInfo m = member(groupID, userID);
        if (m.getRoleLevel() < 60) throw new ImServer.Fail(1002, "NoPermissionError");
        return m;
    }

    private static void addMember(String groupID, String userID, int role, int joinSource, String inviter) {
        UserInfo u = ImServer.user(userID);
        if (members(groupID).containsKey(userID)) return;
        GroupMembersInfo m = new GroupMembersInfo();
        m.setGroupID(groupID);
        m.setUserID(userID);
        m.setNickname(u.getNickname());
        m.setFaceURL(u.getFaceURL());
        m.setRoleLevel(role);
        m.setJoinTime(System.currentTimeMillis());
        m.setJoinSource(joinSource);
        m.setInviterUserID(inviter);
        members(groupID).put(userID, m);
        GroupMembersInfo mv = ImServer.copy(m);
        GroupInfo gv = view(groupID);
        emit(userID, l -> l.onJoinedGroupAdded(gv));
        emitMembers(groupID, l -> l.onGroupMemberAdded(mv));
        ImServer.conversation(userID, groupID, true);
    }

    private static void removeMember(String groupID, String userID) {
        GroupMembersInfo m = member(groupID, userID);
        GroupMembersInfo mv = ImServer.copy(m);
        emitMembers(groupID, l -> l.onGroupMemberDeleted(mv));
        members(groupID).remove(userID);
        GroupInfo gv = view(groupID);
        emit(userID, l -> l.onJoinedGroupDeleted(gv));
    }

    public void createGroup(OnBase<GroupInfo> cb, GroupInfo groupInfo, List<String> memberUserIDs,
                            List<String> adminUserIDs) {
        ImServer.call(cb, me -> create(me, groupInfo, memberUserIDs, adminUserIDs));
    }

    /** [me] creates the group [groupInfo] as its owner. */
    static GroupInfo create(String me, GroupInfo groupInfo, List<String> memberUserIDs, List<String> adminUserIDs) {
        {
            GroupInfo g = ImServer.copy(groupInfo);
            if (g.getGroupID() == null || g.getGroupID().isEmpty()) g.setGroupID(String.valueOf(1000000000L + ImServer.next()));
            if (ImServer.groups.containsKey(g.getGroupID())) throw new ImServer.Fail(1001, "ArgsError: group exists");
            if (g.getNeedVerification() == null) g.setNeedVerification(0);
            g.setOwnerUserID(me);
            g.setCreateTime(System.currentTimeMillis());
            ImServer.groups.put(g.getGroupID(), g);
            addMember(g.getGroupID(), me, 100, 2, me);
            for (String id : adminUserIDs == null ? List.<String>of() : adminUserIDs) addMember(g.getGroupID(), id, 60, 2, me);
            for (String id : memberUserIDs == null ? List.<String>of() : memberUserIDs) addMember(g.getGroupID(), id, 20, 2, me);
            return view(g.getGroupID());
        }
    }

    /** Joins at once by invitation or when the group lets anyone in; otherwise files a request. */
    public void joinGroup(OnBase<String> cb, String groupID, String reqMsg, int joinSource) {
        ImServer.call(cb, me -> join(me, groupID, reqMsg, joinSource));
    }

    /** [me] joins, or asks to join, group [groupID]. */
    static String join(String me, String groupID, String reqMsg, int joinSource) {
        GroupInfo g = ImServer.group(groupID);
        if (members(groupID).containsKey(me)) throw new ImServer.Fail(1001, "ArgsError: already in group");
        Integer verify = g.getNeedVerification();
        if (joinSource == 2 && (verify == null || verify != 1) || verify != null && verify == 2) {
            addMember(groupID, me, 20, joinSource, "");
            return "";
        }
        UserInfo u = ImServer.user(me);
        GroupApplicationInfo a = null;
        for (GroupApplicationInfo x : ImServer.groupRequests) {
            if (x.getGroupID().equals(groupID) && x.getUserID().equals(me) && x.getHandleResult() == 0) a = x;
        }
        if (a == null) {
            a = new GroupApplicationInfo();
            ImServer.groupRequests.add(a);
        }
        a.setGroupID(groupID);
        a.setGroupName(g.getGroupName());
        a.setGroupFaceURL(g.getFaceURL());
        a.setUserID(me);
        a.setNickname(u.getNickname());
        a.setUserFaceURL(u.getFaceURL());
        a.setReqMsg(reqMsg);
        a.setJoinSource(joinSource);
        a.setReqTime(System.currentTimeMillis());
        GroupApplicationInfo v = ImServer.copy(a);
        emit(me, l -> l.onGroupApplicationAdded(v));
        // the group's owner and admins are told too, as the server notifies them
        for (GroupMembersInfo m : members(groupID).values()) {
            if (m.getRoleLevel() >= 60) emit(m.getUserID(), l -> l.onGroupApplicationAdded(v));
        }
        return "";
    }

    public void isJoinGroup(String groupID, OnBase<Boolean> cb) {
        ImServer.call(cb, me -> members(groupID).containsKey(me));
    }

    public void getJoinedGroupList(OnBase<List<GroupInfo>> cb) {
        ImServer.call(cb, me -> {
            List<GroupInfo> out = new ArrayList<>();
            for (String id : ImServer.groups.keySet()) if (members(id).containsKey(me)) out.add(view(id));
            return out;
        });
    }

    public void getGroupsInfo(OnBase<List<GroupInfo>> cb, List<String> groupIDs) {
        ImServer.call(cb, me -> {
            List<GroupInfo> out = new ArrayList<>();
            for (String id : groupIDs) if (ImServer.groups.containsKey(id)) out.add(view(id));
            return out;
        });
    }

    /** Sets the non-null fields of [groupInfo]; owner or admin only. */
    public void setGroupInfo(GroupInfo groupInfo, OnBase<String> cb) {
        ImServer.call(cb, me -> {
            GroupInfo g = ImServer.group(groupInfo.getGroupID());
            manager(g.getGroupID(), me);
            if (groupInfo.getGroupName() != null) g.setGroupName(groupInfo.getGroupName());
            if (groupInfo.getNotification() != null) g.setNotification(groupInfo.getNotification());
            if (groupInfo.getIntroduction() != null) g.setIntroduction(groupInfo.getIntroduction());
            if (groupInfo.getFaceURL() != null) g.setFaceURL(groupInfo.getFaceURL());
            if (groupInfo.getNeedVerification() != null) g.setNeedVerification(groupInfo.getNeedVerification());
            if (groupInfo.getEx() != null) g.setEx(groupInfo.getEx());
            GroupInfo v = view(g.getGroupID());
            emitMembers(g.getGroupID(), l -> l.onGroupInfoChanged(v));
            ImServer.changed(me, ImServer.conversation(me, g.getGroupID(), true));
            return "";
        });
    }

    /** filter 0 = all, 1 = owner, 2 = admins, 3 = ordinary members, 5 = owner and admins. */
    public void getGroupMemberList(OnBase<List<GroupMembersInfo>> cb, String groupID, int filter, int offset, int count) {
        ImServer.call(cb, me -> {
            ImServer.group(groupID);
            List<GroupMembersInfo> all = new ArrayList<>();
            for (GroupMembersInfo m : members(groupID).values()) {
                int r = m.getRoleLevel();
                // Filter 4, which OpenIM uses for admins and ordinary members together, matches no
                // branch here, so such a call returns an empty list.
                if (filter == 0 || filter == 1 && r == 100 || filter == 2 && r == 60 || filter == 3 && r == 20
                    || filter == 5 && r >= 60) all.add(m);
            }
            int from = Math.min(offset, all.size());
            return ImServer.copies(all.subList(from, Math.min(all.size(), from + count)));
        });
    }

    public void getSpecifiedGroupMembersInfo(OnBase<List<GroupMembersInfo>> cb, String groupID, List<String> userIDs) {
        ImServer.call(cb, me -> {
            List<GroupMembersInfo> out = new ArrayList<>();
            for (String id : userIDs) {
                GroupMembersInfo m = members(groupID).get(id);
                if (m != null) out.add(ImServer.copy(m));
            }
            return out;
        });
    }

    public void getGroupMemberOwnerAndAdmin(OnBase<List<GroupMembersInfo>> cb, String groupID) {
        getGroupMemberList(cb, groupID, 5, 0, Integer.MAX_VALUE);
    }

    /** Sets the non-null fields; a role change is the owner's, others may edit their own entry. */
    public void setGroupMemberInfo(SetGroupMemberInfo info, OnBase<String> cb) {
        ImServer.call(cb, me -> {
            GroupMembersInfo m = member(info.getGroupID(), info.getUserID());
            GroupMembersInfo self = member(info.getGroupID(), me);
            if (info.getRoleLevel() != null) {
                if (self.getRoleLevel() != 100 || m == self || info.getRoleLevel() >= 100)
                    throw new ImServer.Fail(1002, "NoPermissionError");
                m.setRoleLevel(info.getRoleLevel());
            }
            if ((info.getNickname() != null || info.getFaceURL() != null || info.getEx() != null)
                && m != self && self.getRoleLevel() < 60) throw new ImServer.Fail(1002, "NoPermissionError");
            if (info.getNickname() != null) m.setNickname(info.getNickname());
            if (info.getFaceURL() != null) m.setFaceURL(info.getFaceURL());
            if (info.getEx() != null) m.setEx(info.getEx());
            GroupMembersInfo v = ImServer.copy(m);
            emitMembers(info.getGroupID(), l -> l.onGroupMemberInfoChanged(v));
            return "";
        });
    }

    public void inviteUserToGroup(OnBase<String> cb, String groupID, String reason, List<String> userIDs) {
        ImServer.call(cb, me -> {
            ImServer.group(groupID);
            member(groupID, me);
            for (String id : userIDs) ImServer.user(id);
            for (String id : userIDs) addMember(groupID, id, 20, 2, me);
            return "";
        });
    }

    public void kickGroupMember(OnBase<String> cb, String groupID, String reason, List<String> userIDs) {
        ImServer.call(cb, me -> {
            GroupMembersInfo self = manager(groupID, me);
            for (String id : userIDs) {
                if (member(groupID, id).getRoleLevel() >= self.getRoleLevel())
                    throw new ImServer.Fail(1002, "NoPermissionError");
            }
            for (String id : userIDs) removeMember(groupID, id);
            return "";
        });
    }

    public void quitGroup(OnBase<String> cb, String groupID) {
        ImServer.call(cb, me -> {
            if (member(groupID, me).getRoleLevel() == 100) throw new ImServer.Fail(1001, "ArgsError: owner cannot quit");
            removeMember(groupID, me);
            return "";
        });
    }

    public void dismissGroup(OnBase<String> cb, String groupID) {
        ImServer.call(cb, me -> {
            if (member(groupID, me).getRoleLevel() != 100) throw new ImServer.Fail(1002, "NoPermissionError");
            GroupInfo v = view(groupID);
            v.setStatus(2);
            emitMembers(groupID, l -> {
                l.onGroupDismissed(v);
                l.onJoinedGroupDeleted(v);
            });
            // The group's record is dropped, so getGroupsInfo skips this ID afterwards, whereas
            // OpenIM's server keeps a dismissed group with status 2.
            ImServer.groups.remove(groupID);
            ImServer.members.remove(groupID);
            return "";
        });
    }

    public void transferGroupOwner(OnBase<String> cb, String groupID, String userID) {
        ImServer.call(cb, me -> {
            GroupMembersInfo self = member(groupID, me);
            if (self.getRoleLevel() != 100) throw new ImServer.Fail(1002, "NoPermissionError");
            GroupMembersInfo next = member(groupID, userID);
            self.setRoleLevel(20);
            next.setRoleLevel(100);
            ImServer.group(groupID).setOwnerUserID(userID);
            GroupMembersInfo a = ImServer.copy(self), b = ImServer.copy(next);
            GroupInfo v = view(groupID);
            emitMembers(groupID, l -> {
                l.onGroupMemberInfoChanged(a);
                l.onGroupMemberInfoChanged(b);
                l.onGroupInfoChanged(v);
            });
            return "";
        });
    }

    /** Mutes [userID] for [seconds] (0 lifts it); an owner or admin over a lower role. */
    public void changeGroupMemberMute(OnBase<String> cb, String groupID, String userID, long seconds) {
        ImServer.call(cb, me -> {
            GroupMembersInfo self = manager(groupID, me);
            GroupMembersInfo m = member(groupID, userID);
            if (m.getRoleLevel() >= self.getRoleLevel()) throw new ImServer.Fail(1002, "NoPermissionError");
            m.setMuteEndTime(seconds <= 0 ? 0 : System.currentTimeMillis() + seconds * 1000);
            GroupMembersInfo v = ImServer.copy(m);
            emitMembers(groupID, l -> l.onGroupMemberInfoChanged(v));
            return "";
        });
    }

    /** Requests to groups that the logged-in user owns or administers, newest first. */
    public void getGroupApplicationListAsRecipient(OnBase<List<GroupApplicationInfo>> cb) {
        ImServer.call(cb, me -> {
            List<GroupApplicationInfo> out = new ArrayList<>();
            for (GroupApplicationInfo a : ImServer.groupRequests) {
                GroupMembersInfo m = members(a.getGroupID()).get(me);
                if (m != null && m.getRoleLevel() >= 60) out.add(0, ImServer.copy(a));
            }
            return out;
        });
    }

    public void getGroupApplicationListAsApplicant(OnBase<List<GroupApplicationInfo>> cb) {
        ImServer.call(cb, me -> {
            List<GroupApplicationInfo> out = new ArrayList<>();
            for (GroupApplicationInfo a : ImServer.groupRequests) if (me.equals(a.getUserID())) out.add(0, ImServer.copy(a));
            return out;
        });
    }

    public void acceptGroupApplication(OnBase<String> cb, String groupID, String fromUserID, String handleMsg) {
        answer(cb, groupID, fromUserID, handleMsg, 1);
    }

    public void refuseGroupApplication(OnBase<String> cb, String groupID, String fromUserID, String handleMsg) {
        answer(cb, groupID, fromUserID, handleMsg, -1);
    }

    private static void answer(OnBase<String> cb, String groupID, String fromUserID, String handleMsg, int result) {
        ImServer.call(cb, me -> answer(me, groupID, fromUserID, handleMsg, result));
    }

    /** [me], an owner or admin of [groupID], answers [fromUserID]'s pending request (1 accept, -1 refuse). */
    static String answer(String me, String groupID, String fromUserID, String handleMsg, int result) {
        {
            manager(groupID, me);
            GroupApplicationInfo a = null;
            for (GroupApplicationInfo x : ImServer.groupRequests) {
                if (x.getGroupID().equals(groupID) && x.getUserID().equals(fromUserID) && x.getHandleResult() == 0) a = x;
            }
            if (a == null) throw new ImServer.Fail(1004, "RecordNotFoundError: group request");
            a.setHandleResult(result);
            a.setHandleUserID(me);
            a.setHandledMsg(handleMsg);
            GroupApplicationInfo v = ImServer.copy(a);
            if (result == 1) addMember(groupID, fromUserID, 20, a.getJoinSource(), me);
            for (String id : new String[]{me, fromUserID}) {
                emit(id, l -> {
                    if (result == 1) l.onGroupApplicationAccepted(v);
                    else l.onGroupApplicationRejected(v);
                });
            }
            return "";
        }
    }
}

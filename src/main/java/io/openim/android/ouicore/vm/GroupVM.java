package io.openim.android.ouicore.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import io.openim.android.ouicore.base.vm.State;
import io.openim.android.ouicore.im.SafeOnBase;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.ouicore.base.vm.injection.BaseVM;
import io.openim.android.sdk.models.ConversationInfo;
import io.openim.android.sdk.models.FriendInfo;
import io.openim.android.sdk.models.GroupInfo;
import java.util.ArrayList;
import java.util.List;

/** A group's view model: the friends picked for a new group. Registers itself in {@link GroupSessionRegistry}. */
public class GroupVM extends BaseVM {
    private final State<List<FriendInfo>> selectedFriendInfo = new State<>(new ArrayList<>());
    private final State<Boolean> isOwnerOrAdmin = new State<>(false);
    private final State<Boolean> isOwner = new State<>(false);
    private final State<GroupInfo> groupsInfo = new State<>();
    private final State<ConversationInfo> conversationInfo = new State<>();
    private final State<Integer> muteStatus = new State<>(0);
    private final State<String> groupName = new State<>("");
    private final MutableLiveData<GroupUiEvent> groupUiEvent = new MutableLiveData<>();
    private String groupId;

    public GroupVM() {
        GroupSessionRegistry.INSTANCE.setGroupVm(this);
    }

    public State<List<FriendInfo>> getSelectedFriendInfo() {
        return selectedFriendInfo;
    }

    public State<GroupInfo> getGroupsInfo() {
        return groupsInfo;
    }

    public State<ConversationInfo> getConversationInfo() {
        return conversationInfo;
    }

    public State<Integer> getMuteStatus() {
        return muteStatus;
    }

    public State<String> getGroupName() {
        return groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public LiveData<GroupUiEvent> getGroupUiEvent() {
        return groupUiEvent;
    }

    public State<Boolean> isOwner() {
        return isOwner;
    }

    public State<Boolean> isOwnerOrAdmin() {
        return isOwnerOrAdmin;
    }

    public boolean conversationPinned() {
        ConversationInfo c = conversationInfo.getValue();
        return c != null && c.isPinned();
    }

    /** Receive option 2: messages arrive without a notification. */
    public boolean conversationNotNotify() {
        ConversationInfo c = conversationInfo.getValue();
        return c != null && c.getRecvMsgOpt() == 2;
    }

    public int muteStatusValue() {
        Integer v = muteStatus.getValue();
        return v == null ? 0 : v;
    }

    public void selectMute(int status) {
        muteStatus.setValue(status);
    }

    /** Loads [groupId]'s info and the logged-in user's role in it. */
    public void loadGroupsInfo() {
        OpenIMClient.getInstance().groupManager.getGroupsInfo(SafeOnBase.<List<GroupInfo>>bindViewModel(this, (vm, list) -> {
            groupsInfo.setValue(list.isEmpty() ? null : list.get(0));
            return kotlin.Unit.INSTANCE;
        }), java.util.Collections.singletonList(groupId));
        String self = OpenIMClient.getInstance().getLoginUserID();
        OpenIMClient.getInstance().groupManager.getSpecifiedGroupMembersInfo(SafeOnBase.<List<io.openim.android.sdk.models.GroupMembersInfo>>bindViewModel(this, (vm, list) -> {
            int role = list.isEmpty() ? 0 : list.get(0).getRoleLevel();
            isOwner.setValue(role == 100);
            isOwnerOrAdmin.setValue(role >= 60);
            return kotlin.Unit.INSTANCE;
        }), groupId, java.util.Collections.singletonList(self));
    }

    public void executeDissolveGroup() {
        OpenIMClient.getInstance().groupManager.dismissGroup(done(), groupId);
    }

    public void executeQuitGroup() {
        OpenIMClient.getInstance().groupManager.quitGroup(done(), groupId);
    }

    /** Clears the group conversation's messages. */
    public void executeClearChat() {
        ConversationInfo c = conversationInfo.getValue();
        if (c != null) OpenIMClient.getInstance().conversationManager.clearConversationAndDeleteAllMsg(done(), c.getConversationID());
    }

    /** A callback that toasts the error of a group action. */
    private io.openim.android.sdk.listener.OnBase<String> done() {
        return SafeOnBase.<String>bindViewModel(this, (vm, r) -> kotlin.Unit.INSTANCE, (vm, code, error) -> {
            toast(error == null ? String.valueOf(code) : error);
            return kotlin.Unit.INSTANCE;
        });
    }

    /** Creates the group with the picked friends as members (the first pick is the creator). */
    public void createGroup(String name, String faceURL) {
        GroupInfo info = new GroupInfo();
        info.setGroupName(name);
        info.setFaceURL(faceURL);
        List<String> memberIDs = new ArrayList<>();
        String self = OpenIMClient.getInstance().getLoginUserID();
        for (FriendInfo f : selectedFriendInfo.getValue()) {
            if (f.getUserID() != null && !f.getUserID().equals(self)) memberIDs.add(f.getUserID());
        }
        OpenIMClient.getInstance().groupManager.createGroup(SafeOnBase.<GroupInfo>bindViewModel(this, (vm, g) -> {
            groupId = g.getGroupID();
            groupsInfo.setValue(g);
            groupUiEvent.setValue(new GroupUiEvent.Created(g));
            return kotlin.Unit.INSTANCE;
        }, (vm, code, error) -> {
            toast(error == null ? String.valueOf(code) : error);
            return kotlin.Unit.INSTANCE;
        }), info, memberIDs, new ArrayList<>());
    }

    /** The members of [groupId] among [userIDs]. */
    public void getGroupMembersInfo(io.openim.android.sdk.listener.OnBase<List<io.openim.android.sdk.models.GroupMembersInfo>> callBack, List<String> userIDs) {
        OpenIMClient.getInstance().groupManager.getSpecifiedGroupMembersInfo(callBack, groupId, userIDs);
    }

    /** Asks to confirm dissolving the group ({@link GroupUiEvent.ConfirmDissolve}). */
    public void dissolveGroup() {
        groupUiEvent.setValue(GroupUiEvent.ConfirmDissolve.INSTANCE);
    }

    /** Asks to confirm leaving the group. */
    public void quitGroup() {
        groupUiEvent.setValue(GroupUiEvent.ConfirmQuit.INSTANCE);
    }

    /** Asks to confirm clearing the group chat. */
    public void clearChat() {
        groupUiEvent.setValue(GroupUiEvent.ConfirmClearChat.INSTANCE);
    }

    /** Loads the group's conversation (pin, do not disturb). */
    public void loadConversation() {
        OpenIMClient.getInstance().conversationManager.getOneConversation(SafeOnBase.<ConversationInfo>bindViewModel(this, (vm, c) -> {
            conversationInfo.setValue(c);
            return kotlin.Unit.INSTANCE;
        }), groupId, 3);
    }

    public void pinConversation(boolean pinned) {
        ConversationInfo c = conversationInfo.getValue();
        if (c != null) OpenIMClient.getInstance().conversationManager.pinConversation(reloadConversation(), c.getConversationID(), pinned);
    }

    /** Do not disturb: messages arrive without a notification (receive option 2). */
    public void setNotDisturb(boolean on) {
        ConversationInfo c = conversationInfo.getValue();
        if (c != null) OpenIMClient.getInstance().conversationManager.setConversationRecvMessageOpt(reloadConversation(), c.getConversationID(), on ? 2 : 0);
    }

    private io.openim.android.sdk.listener.OnBase<String> reloadConversation() {
        return SafeOnBase.<String>bindViewModel(this, (vm, r) -> {
            loadConversation();
            return kotlin.Unit.INSTANCE;
        }, (vm, code, error) -> {
            toast(error == null ? String.valueOf(code) : error);
            loadConversation();
            return kotlin.Unit.INSTANCE;
        });
    }

    /** A callback that runs [first], then reloads the group, once an action is done; an error is toasted. */
    private io.openim.android.sdk.listener.OnBase<String> reloadGroup(Runnable first) {
        return SafeOnBase.<String>bindViewModel(this, (vm, r) -> {
            first.run();
            loadGroupsInfo();
            return kotlin.Unit.INSTANCE;
        }, (vm, code, error) -> {
            toast(error == null ? String.valueOf(code) : error);
            return kotlin.Unit.INSTANCE;
        });
    }

    /** Renames the group (owner or admin). */
    public void renameGroup(String name) {
        GroupInfo info = new GroupInfo();
        info.setGroupID(groupId);
        info.setGroupName(name);
        OpenIMClient.getInstance().groupManager.setGroupInfo(info, reloadGroup(() -> {}));
    }

    /** Invites [userIDs] into the group; the member lists refresh on {@link GroupUiEvent.MembersInvited}. */
    public void inviteUserToGroup(List<String> userIDs) {
        OpenIMClient.getInstance().groupManager.inviteUserToGroup(reloadGroup(() -> groupUiEvent.setValue(GroupUiEvent.MembersInvited.INSTANCE)), groupId, "", userIDs);
    }

    /** Removes [userIDs] from the group; the member lists refresh on {@link GroupUiEvent.MembersKicked}. */
    public void kickGroupMember(List<String> userIDs) {
        OpenIMClient.getInstance().groupManager.kickGroupMember(reloadGroup(() -> groupUiEvent.setValue(GroupUiEvent.MembersKicked.INSTANCE)), groupId, "", userIDs);
    }

    /** Makes [userID] the owner; [onOk] runs once it is done. */
    public void transferGroupOwner(String userID, kotlin.jvm.functions.Function0<kotlin.Unit> onOk) {
        OpenIMClient.getInstance().groupManager.transferGroupOwner(reloadGroup(onOk::invoke), groupId, userID);
    }

    /** Preset mute lengths in seconds for {@link #selectMute} 1 to 4: 10 minutes, 1 hour, 12 hours, 1 day; 5 lifts the mute. */
    private static final long[] MUTE_PRESETS = {0, 600, 3600, 43200, 86400, 0};

    /** Mutes [userID] for [seconds], or for the preset picked with {@link #selectMute}. */
    public void setMemberMute(io.openim.android.sdk.listener.OnBase<String> cb, String userID, long seconds) {
        int status = muteStatusValue();
        long mute = status >= 1 && status <= 5 ? MUTE_PRESETS[status] : seconds;
        OpenIMClient.getInstance().groupManager.changeGroupMemberMute(cb, groupId, userID, mute);
    }

    @Override
    protected void onCleared() {
        GroupSessionRegistry.INSTANCE.clearIf(this);
        super.onCleared();
    }
}

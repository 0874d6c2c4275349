package io.openim.android.ouicore.vm;

import io.openim.android.ouicore.base.vm.State;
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

    public GroupVM() {
        GroupSessionRegistry.INSTANCE.setGroupVm(this);
    }

    public State<List<FriendInfo>> getSelectedFriendInfo() {
        return selectedFriendInfo;
    }

    public State<Boolean> getIsOwnerOrAdmin() {
        return isOwnerOrAdmin;
    }

    public State<Boolean> getIsOwner() {
        return isOwner;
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

    @Override
    protected void onCleared() {
        GroupSessionRegistry.INSTANCE.clearIf(this);
        super.onCleared();
    }
}

package io.openim.android.ouicore.vm;

import io.openim.android.ouicore.base.vm.State;
import io.openim.android.ouicore.base.vm.injection.BaseVM;
import io.openim.android.sdk.models.FriendInfo;
import java.util.ArrayList;
import java.util.List;

/** A group's view model: the friends picked for a new group. Registers itself in {@link GroupSessionRegistry}. */
public class GroupVM extends BaseVM {
    private final State<List<FriendInfo>> selectedFriendInfo = new State<>(new ArrayList<>());

    public GroupVM() {
        GroupSessionRegistry.INSTANCE.setGroupVm(this);
    }

    public State<List<FriendInfo>> getSelectedFriendInfo() {
        return selectedFriendInfo;
    }

    @Override
    protected void onCleared() {
        GroupSessionRegistry.INSTANCE.clearIf(this);
        super.onCleared();
    }
}

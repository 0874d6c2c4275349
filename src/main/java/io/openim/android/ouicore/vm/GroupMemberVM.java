package io.openim.android.ouicore.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.openim.android.ouicore.im.SafeOnBase;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.models.GroupMembersInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's member list for the member pickers (the @ picker, the exclusive red-packet receiver).
 * Written in Java because callers use both property and setter syntax.
 */
public class GroupMemberVM extends ViewModel {
    private String groupId = "";
    /** Members are fetched in pages of this size until a short page comes back. */
    public int pageSize = 500;
    public final MutableLiveData<List<GroupMembersInfo>> superGroupMembers = new MutableLiveData<>();
    private final SafeOnBase.CancelToken token = new SafeOnBase.CancelToken();

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId == null ? "" : groupId;
    }

    public MutableLiveData<List<GroupMembersInfo>> getSuperGroupMembers() {
        return superGroupMembers;
    }

    /** Loads every member of the group into [superGroupMembers]. */
    public void getSuperGroupMemberList() {
        loadPage(new ArrayList<>(), 0);
    }

    private void loadPage(List<GroupMembersInfo> acc, int offset) {
        OpenIMClient.getInstance().groupManager.getGroupMemberList(
            SafeOnBase.bindCancelable(token, (List<GroupMembersInfo> page) -> {
                acc.addAll(page);
                if (page.size() < pageSize) superGroupMembers.setValue(acc);
                else loadPage(acc, offset + page.size());
                return kotlin.Unit.INSTANCE;
            }), groupId, 0, offset, pageSize);
    }

    @Override
    protected void onCleared() {
        token.cancel();
        super.onCleared();
    }
}

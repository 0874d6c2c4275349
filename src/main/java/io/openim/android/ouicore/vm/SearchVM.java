/*
 * Backs a search screen that works in two modes, chosen by person. searchUser calls the business
 * API on its own thread, publishes the users to userInfo, then asks the IM SDK whether the first
 * user is already a friend. searchGroup writes the IM group info to groupsInfo. addFriend sends
 * the request and reports success as a one-off VerifySent; on failure it shows an error toast.
 */
package io.openim.android.ouicore.vm;

import androidx.lifecycle.MutableLiveData;
import io.openim.android.ouicore.base.vm.OuiSingleLiveEvent;
import io.openim.android.ouicore.base.vm.State;
import io.openim.android.ouicore.base.vm.injection.BaseVM;
import io.openim.android.ouicore.entity.UserList;
import io.openim.android.ouicore.im.ImErrorToast;
import io.openim.android.ouicore.net.OuiCoreNetBridge;
import io.openim.android.ouicore.net.rx_retrofit.Parameter;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.enums.JoinSource;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.models.FriendshipInfo;
import io.openim.android.sdk.models.GroupInfo;
import io.openim.android.sdk.models.UserInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Searches a user (public user search of the business API) or a group (IM), and sends a friend
 * request or a join request to the one found ({@link #searchContent} holds its ID).
 */
public class SearchVM extends BaseVM {
    /**
     * addFriend reads its target from here, not from the last search result.
     */
    private final State<String> searchContent = new State<>("");
    /**
     * The greeting sent with the request; a null value is sent as an empty string.
     */
    private final State<String> hail = new State<>("");
    private final State<Boolean> isFriend = new State<>(false);
    private final State<List<UserInfo>> userInfo = new State<>();
    private final State<List<GroupInfo>> groupsInfo = new State<>();
    private final MutableLiveData<SearchUiEvent> searchUiEvent = new OuiSingleLiveEvent<>();
    /**
     * Chooses the path in addFriend: true (the default) sends a friend request, false a group join
     * request. The two search methods do not read it.
     */
    private boolean person = true;

    public State<String> getSearchContent() {
        return searchContent;
    }

    public State<String> getHail() {
        return hail;
    }

    public State<Boolean> getIsFriend() {
        return isFriend;
    }

    public State<List<UserInfo>> getUserInfo() {
        return userInfo;
    }

    public State<List<GroupInfo>> getGroupsInfo() {
        return groupsInfo;
    }

    public MutableLiveData<SearchUiEvent> getSearchUiEvent() {
        return searchUiEvent;
    }

    public boolean isPerson() {
        return person;
    }

    public void setPerson(boolean person) {
        this.person = person;
    }

    /** Users whose ID, phone number or nickname match [keyword]; friendship of the first is checked. */
    public void searchUser(String keyword) {
        // A null or empty keyword returns at once and leaves the previous userInfo in place.
        if (keyword == null || keyword.isEmpty()) return;
        // OuiCoreNetBridge.searchUser returns its result directly, so the call runs on a separate
        // thread and userInfo is set from that thread.
        new Thread(() -> {
            List<UserInfo> found;
            try {
                UserList list = OuiCoreNetBridge.INSTANCE.searchUser(new Parameter().add("keyword", keyword));
                found = list.getUsers() == null ? new ArrayList<>() : list.getUsers();
            } catch (Exception e) {
                found = new ArrayList<>();
            }
            userInfo.setValue(found);
            // Only the first match is checked for friendship. With no match, isFriend keeps its
            // earlier value.
            if (!found.isEmpty()) checkFriend(found.get(0).getUserID());
        }, "search-user").start();
    }

    private void checkFriend(String userID) {
        // Only onSuccess is overridden here, so a failed check does not change isFriend.
        OpenIMClient.getInstance().friendshipManager.checkFriend(new OnBase<List<FriendshipInfo>>() {
            @Override
            public void onSuccess(List<FriendshipInfo> data) {
                // True only when the first FriendshipInfo has result 1. Null or empty data gives
                // false.
                isFriend.setValue(data != null && !data.isEmpty() && data.get(0).getResult() == 1);
            }
        }, Collections.singletonList(userID));
    }

    public void searchGroup(String groupID) {
        OpenIMClient.getInstance().groupManager.getGroupsInfo(new OnBase<List<GroupInfo>>() {
            @Override
            public void onError(int code, String error) {
                // An error publishes an empty list, the same as no match, so observers still get a
                // result.
                groupsInfo.setValue(new ArrayList<>());
            }

            @Override
            public void onSuccess(List<GroupInfo> data) {
                groupsInfo.setValue(data == null ? new ArrayList<>() : data);
            }
        }, Collections.singletonList(groupID));
    }

    /** Sends a friend request (person) or a join request (group) to {@link #searchContent} with {@link #hail}. */
    public void addFriend() {
        String id = searchContent.getValue();
        // For example, a null hail sends "".
        String reqMsg = hail.getValue() == null ? "" : hail.getValue();
        OnBase<String> cb = new OnBase<String>() {
            @Override
            public void onError(int code, String error) {
                ImErrorToast.INSTANCE.toast(null, code, error);
            }

            @Override
            public void onSuccess(String data) {
                // person is read when the request succeeds. A join request passes the group ID
                // with the event; a friend request passes null.
                searchUiEvent.setValue(new SearchUiEvent.VerifySent(person ? null : id));
            }
        };
        // Both calls share cb. A join request is tagged with JoinSource.Search.
        if (person) OpenIMClient.getInstance().friendshipManager.addFriend(cb, id, reqMsg);
        else OpenIMClient.getInstance().groupManager.joinGroup(cb, id, reqMsg, JoinSource.Search.value);
    }
}

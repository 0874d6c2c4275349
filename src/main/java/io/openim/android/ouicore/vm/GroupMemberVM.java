package io.openim.android.ouicore.vm;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.openim.android.ouicore.R;
import io.openim.android.ouicore.adapter.RecyclerViewAdapter;
import io.openim.android.ouicore.base.VmHandoff;
import io.openim.android.ouicore.base.vm.State;
import io.openim.android.ouicore.databinding.LayoutPopSelectedFriendsBinding;
import io.openim.android.ouicore.databinding.LayoutSelectedFriendsBinding;
import io.openim.android.ouicore.ex.MultipleChoice;
import io.openim.android.ouicore.im.SafeOnBase;
import io.openim.android.sdk.OpenIMClient;
import io.openim.android.sdk.models.GroupMembersInfo;
import io.openim.android.sdk.models.SetGroupMemberInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A group's member list for the member pickers (the @ picker, the exclusive red-packet receiver,
 * the kick, admin and new-owner pickers), with the picks ({@link #getChoiceList()}) and what the
 * pick is for ({@link Intention}).
 * Written in Java because callers use both property and setter syntax.
 */
public class GroupMemberVM extends ViewModel {
    /** AT: @ members (several); CHECK: look at a member (a tap picks and finishes); SELECT_SINGLE: one tap picks and finishes; SELECT_MULTIPLE: several; SELECT_SINGLE2: one, confirmed in the title bar (the new owner); SELECT_MULTIPLE2: several, confirmed in the title bar (new admins). */
    public enum Intention { AT, CHECK, SELECT_SINGLE, SELECT_MULTIPLE, SELECT_SINGLE2, SELECT_MULTIPLE2 }

    /**
     * This is never null: setGroupId turns null into "".
     */
    private String groupId = "";
    /** Members are fetched in pages of this size until a short page comes back. */
    public int pageSize = 500;
    /** The page a paging screen is at; {@link #getSuperGroupMemberList()} loads all pages at page 0. */
    public int page = 0;
    /** At most this many picks. */
    public int maxNum = 999;
    /**
     * This is set once, with every page of members, when the last short page arrives.
     */
    public final MutableLiveData<List<GroupMembersInfo>> superGroupMembers = new MutableLiveData<>();
    private final State<List<MultipleChoice>> choiceList = new State<>(new ArrayList<>());
    /**
     * Cancelled in onCleared, so pending member loads and admin updates stop calling back into
     * this view model.
     */
    private final SafeOnBase.CancelToken token = new SafeOnBase.CancelToken();
    private Intention intention = Intention.CHECK;
    private Function1<Activity, Unit> onFinishListener;
    private Function0<Unit> onAdminsSetListener;
    /** The loaded list leaves out the owner and the admins (a kick picker). */
    private boolean removeOwnerAndAdmin;
    private boolean searchSingle;
    /** The logged-in user's role in the group, from the last loaded list. */
    private int selfRole;
    private final List<Observer<List<MultipleChoice>>> viewObservers = new ArrayList<>();

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId == null ? "" : groupId;
    }

    public MutableLiveData<List<GroupMembersInfo>> getSuperGroupMembers() {
        return superGroupMembers;
    }

    public State<List<MultipleChoice>> getChoiceList() {
        return choiceList;
    }

    public Intention getIntention() {
        return intention;
    }

    /** A new purpose starts a new pick: the earlier picks go. */
    public void setIntention(Intention intention) {
        this.intention = intention;
        // Every purpose except SELECT_SINGLE2 resets the cap to 999. Set maxNum after
        // setIntention, or the value is overwritten.
        maxNum = intention == Intention.SELECT_SINGLE2 ? 1 : 999;
        // clearChoices also notifies observers, so the bottom bars empty at once.
        clearChoices();
    }

    public Function1<Activity, Unit> getOnFinishListener() {
        return onFinishListener;
    }

    /** Runs when the picking is done, with the picker screen. */
    public void setOnFinishListener(Function1<Activity, Unit> onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    /** Runs after the picked members were made admins (SELECT_MULTIPLE2). */
    public void setOnAdminsSetListener(Function0<Unit> onAdminsSetListener) {
        this.onAdminsSetListener = onAdminsSetListener;
    }

    public boolean getRemoveOwnerAndAdmin() {
        return removeOwnerAndAdmin;
    }

    public void setRemoveOwnerAndAdmin(boolean removeOwnerAndAdmin) {
        this.removeOwnerAndAdmin = removeOwnerAndAdmin;
    }

    public boolean getSearchSingle() {
        return searchSingle;
    }

    public void setSearchSingle(boolean searchSingle) {
        this.searchSingle = searchSingle;
    }

    public boolean isAt() {
        return intention == Intention.AT;
    }

    public boolean isCheck() {
        return intention == Intention.CHECK;
    }

    public boolean isSingle() {
        return intention == Intention.SELECT_SINGLE;
    }

    public boolean isSingle2() {
        return intention == Intention.SELECT_SINGLE2;
    }

    public boolean isMultiple() {
        return intention == Intention.SELECT_MULTIPLE;
    }

    public boolean isMultiple2() {
        return intention == Intention.SELECT_MULTIPLE2;
    }

    public boolean isOwnerOrAdmin() {
        // Role levels of 60 and up count as owner or admin. setAdmins writes 60, and the kick
        // picker drops the same levels.
        return selfRole >= 60;
    }

    private List<MultipleChoice> picks() {
        // A null State value is replaced by an empty list, so add, remove and clear always have a
        // list to work on.
        List<MultipleChoice> list = choiceList.getValue();
        if (list == null) {
            list = new ArrayList<>();
            choiceList.setValue(list);
        }
        return list;
    }

    /** Adds [choice] unless it is picked already. */
    public void addChoice(MultipleChoice choice) {
        // Observers are not notified here. Callers call choiceList.update() after adding.
        if (choice != null && !picks().contains(choice)) picks().add(choice);
    }

    public void removeChoice(String key) {
        // The match is by MultipleChoice equality against a choice built from the key alone.
        // Observers are not notified here.
        picks().remove(new MultipleChoice(key));
    }

    public void clearChoices() {
        picks().clear();
        choiceList.update();
    }

    /**
     * The picking is done on [activity]: the finish listener takes the picks on; for new admins
     * (SELECT_MULTIPLE2) the picks are made admins first, then the admins-set listener runs and the
     * picker closes.
     */
    public void onFinish(Activity activity) {
        if (onFinishListener != null) {
            // A finish listener replaces the admin path entirely. With one set, SELECT_MULTIPLE2
            // picks are not made admins here.
            onFinishListener.invoke(activity);
            return;
        }
        if (isMultiple2()) {
            // A copy, because the run ends with clearChoices on the live list. The walk needs a
            // fixed list.
            List<MultipleChoice> list = new ArrayList<>(picks());
            setAdmins(list, 0, activity);
        }
    }

    /**
     * Members are made admins one at a time: the next call starts only after the previous success.
     * With no picks this at once clears, runs the listener and closes the picker.
     */
    private void setAdmins(List<MultipleChoice> list, int index, Activity activity) {
        if (index >= list.size()) {
            clearChoices();
            if (onAdminsSetListener != null) onAdminsSetListener.invoke();
            if (activity != null) activity.finish();
            return;
        }
        SetGroupMemberInfo info = new SetGroupMemberInfo();
        info.setGroupID(groupId);
        info.setUserID(list.get(index).getKey());
        info.setRoleLevel(60);
        OpenIMClient.getInstance().groupManager.setGroupMemberInfo(info,
            SafeOnBase.bindCancelable(token, (String r) -> {
                setAdmins(list, index + 1, activity);
                return Unit.INSTANCE;
            }, (code, error) -> {
                // Without an error message the code is shown instead.
                if (activity != null) android.widget.Toast.makeText(activity, error == null ? String.valueOf(code) : error, android.widget.Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            }));
    }

    /** Drops the logged-in user from [list]. */
    public void removeSelf(List<GroupMembersInfo> list) {
        // Every entry with the logged-in user's ID is removed, not only the first.
        String self = OpenIMClient.getInstance().getLoginUserID();
        Iterator<GroupMembersInfo> it = list.iterator();
        while (it.hasNext()) if (TextUtils.equals(it.next().getUserID(), self)) it.remove();
    }

    /** Loads every member of the group into [superGroupMembers] (a paging screen's later pages are in already). */
    public void getSuperGroupMemberList() {
        // At a later page the loaded list already stands, so nothing is reloaded.
        if (page > 0) return;
        loadPage(new ArrayList<>(), 0);
    }

    /**
     * Pages are gathered into acc, and the offset advances by the size of the page returned. With
     * 1203 members and pageSize 500, offsets 0, 500 and 1000 are read, and the 203-member page
     * ends it. With exactly 1000 members an extra empty page ends it.
     */
    private void loadPage(List<GroupMembersInfo> acc, int offset) {
        OpenIMClient.getInstance().groupManager.getGroupMemberList(
            SafeOnBase.bindCancelable(token, (List<GroupMembersInfo> page) -> {
                acc.addAll(page);
                if (page.size() < pageSize) {
                    String self = OpenIMClient.getInstance().getLoginUserID();
                    // Reset first, so a user missing from the list does not keep an old owner or
                    // admin role.
                    selfRole = 0;
                    // The own role is read before owner and admin filtering, so it holds even when
                    // the user is filtered out.
                    for (GroupMembersInfo m : acc) if (TextUtils.equals(m.getUserID(), self)) selfRole = m.getRoleLevel();
                    if (removeOwnerAndAdmin) {
                        Iterator<GroupMembersInfo> it = acc.iterator();
                        while (it.hasNext()) if (it.next().getRoleLevel() >= 60) it.remove();
                    }
                    // The accumulated list itself is posted; no copy is made.
                    superGroupMembers.setValue(acc);
                } else loadPage(acc, offset + page.size());
                return Unit.INSTANCE;
            }), groupId, 0, offset, pageSize);
    }

    /**
     * The bottom bar shows the picks; a tap on them opens a list of all picks, where one can be
     * dropped, and the arrow opens the review screen of the picks.
     */
    public void showPopAllSelectedChoices(LayoutSelectedFriendsBinding view, LayoutPopSelectedFriendsBinding pop) {
        RecyclerViewAdapter<MultipleChoice, SelectTargetVM.PickRow> adapter = new RecyclerViewAdapter<MultipleChoice, SelectTargetVM.PickRow>(SelectTargetVM.PickRow.class) {
            @Override
            public void onBindView(SelectTargetVM.PickRow holder, MultipleChoice data, int position) {
                ((TextView) holder.itemView).setText(data.getName());
                // Dropping a pick notifies the observers, which refresh both the bar and this
                // list.
                holder.itemView.setOnClickListener(v -> {
                    removeChoice(data.getKey());
                    choiceList.update();
                });
            }
        };
        pop.recyclerView.setLayoutManager(new LinearLayoutManager(view.getRoot().getContext()));
        pop.recyclerView.setAdapter(adapter);
        // The width is the bar's width once it is laid out, else -1 (match parent). -2 wraps the
        // height.
        PopupWindow window = new PopupWindow(pop.getRoot(), view.getRoot().getWidth() > 0 ? view.getRoot().getWidth() : -1, -2, true);
        Observer<List<MultipleChoice>> observer = list -> {
            List<String> names = new ArrayList<>();
            // A pick without a name shows its key.
            for (MultipleChoice c : list) names.add(c.getName() == null ? c.getKey() : c.getName());
            view.content.setText(TextUtils.join("、", names));
            adapter.setItems(new ArrayList<>(list));
            pop.selectedNum.setText(view.getRoot().getContext().getString(R.string.selected_tips, String.valueOf(list.size())));
        };
        // The observer is kept so onCleared can remove it. observeForever has no lifecycle owner
        // to do that.
        viewObservers.add(observer);
        choiceList.observeForever(observer);
        pop.sure.setOnClickListener(v -> window.dismiss());
        view.selectLy.setOnClickListener(v -> window.showAtLocation(view.getRoot(), Gravity.BOTTOM, 0, 0));
        view.more2.setOnClickListener(v -> {
            String tag = "SelectedMemberActivity";
            // This view model is handed to the review screen under the tag, which that screen gets
            // in the "result" extra.
            VmHandoff.INSTANCE.put(this, tag);
            v.getContext().startActivity(new Intent().setClassName(v.getContext(), "io.openim.android.ouigroup.ui.SelectedMemberActivity").putExtra("result", tag));
        });
    }

    @Override
    protected void onCleared() {
        // Observers are removed and callbacks cancelled before the view model goes.
        for (Observer<List<MultipleChoice>> o : viewObservers) choiceList.removeObserver(o);
        token.cancel();
        super.onCleared();
    }
}

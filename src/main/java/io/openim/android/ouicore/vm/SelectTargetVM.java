/*
 * Holds the picks of a friend or group picker as MultipleChoice entries in metaData and shows them
 * in a bottom bar and a popup list. Every add or remove goes through picks(), which turns a null
 * value into a list, and then calls metaData.update() so observers redraw. The bar and the popup
 * observe metaData through observeForever; their observers are kept in viewObservers and removed
 * in onCleared. submitTap and toFinish pass control back to the OnFinishListener.
 */
package io.openim.android.ouicore.vm;

import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import io.openim.android.ouicore.R;
import io.openim.android.ouicore.adapter.RecyclerViewAdapter;
import io.openim.android.ouicore.base.vm.State;
import io.openim.android.ouicore.base.vm.injection.BaseVM;
import io.openim.android.ouicore.databinding.LayoutPopSelectedFriendsBinding;
import io.openim.android.ouicore.databinding.LayoutSelectedFriendsBinding;
import io.openim.android.ouicore.entity.ExUserInfo;
import io.openim.android.ouicore.ex.MultipleChoice;
import java.util.ArrayList;
import java.util.List;

/** Picks friends or groups for a purpose ({@link Intention}); {@link #getMetaData()} holds the picks. */
public class SelectTargetVM extends BaseVM {
    /**
     * Set by the caller through setIntention. While it is null, both isCreateGroup and
     * isFriendBroadcast return false.
     */
    public enum Intention { isCreateGroup, friendBroadcast, Forward }

    public interface OnFinishListener {
        void onFinish();
    }

    private Intention intention;
    /**
     * When no listener is set, toFinish does nothing.
     */
    private OnFinishListener onFinishListener;
    /**
     * The list object is changed in place; update() is what tells observers about a change.
     */
    private final State<List<MultipleChoice>> metaData = new State<>(new ArrayList<>());
    /** Single pick (replaces the selection and finishes at once) and pick-to-open-detail: no caller in this tree asks for them. */
    private boolean singleSelect;
    private boolean jumpDetail;
    /** For a friend broadcast: every friend was picked, so the broadcast goes to all friends. */
    private boolean friendBroadcastSendAllFriends;
    /**
     * observeForever observers are not tied to a lifecycle, so they are collected here for
     * onCleared to remove.
     */
    private final List<Observer<List<MultipleChoice>>> viewObservers = new ArrayList<>();

    public Intention getIntention() {
        return intention;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public SelectTargetVM setIntention(Intention intention) {
        this.intention = intention;
        return this;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public State<List<MultipleChoice>> getMetaData() {
        return metaData;
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    public boolean isJumpDetail() {
        return jumpDetail;
    }

    public boolean isCreateGroup() {
        return intention == Intention.isCreateGroup;
    }

    public boolean isFriendBroadcast() {
        return intention == Intention.friendBroadcast;
    }

    public boolean getFriendBroadcastSendAllFriends() {
        return friendBroadcastSendAllFriends;
    }

    public void setFriendBroadcastSendAllFriends(boolean sendAllFriends) {
        friendBroadcastSendAllFriends = sendAllFriends;
    }

    /**
     * Stores a new empty list in metaData when the value is null, so callers can change the picks
     * without null checks.
     */
    private List<MultipleChoice> picks() {
        List<MultipleChoice> list = metaData.getValue();
        if (list == null) {
            list = new ArrayList<>();
            metaData.setValue(list);
        }
        return list;
    }

    /**
     * Matching uses MultipleChoice equality. removeMetaData and areAllFriendsSelected build a
     * fresh MultipleChoice from an ID alone, so they find a pick only when that equality compares
     * the ID.
     */
    public boolean contains(MultipleChoice choice) {
        return picks().contains(choice);
    }

    public void addMetaData(String id, String name, String faceURL) {
        MultipleChoice choice = new MultipleChoice(id);
        choice.setName(name);
        choice.setIcon(faceURL);
        addChoice(choice);
    }

    public void addChoice(MultipleChoice choice) {
        // A pick that is already present is not added twice, but update() still runs and observers
        // redraw.
        if (!picks().contains(choice)) picks().add(choice);
        metaData.update();
    }

    public void removeMetaData(String id) {
        // Removing an ID that is not picked changes nothing but still notifies observers.
        picks().remove(new MultipleChoice(id));
        metaData.update();
    }

    public boolean areAllFriendsSelected(List<ExUserInfo> friends) {
        // A null or empty friend list counts as not all selected.
        if (friends == null || friends.isEmpty()) return false;
        for (ExUserInfo f : friends) {
            // Friends without userInfo are ignored. For example, with 3 friends where one has no
            // userInfo and the other 2 are picked, the result is true.
            if (f.getUserInfo() != null && !picks().contains(new MultipleChoice(f.getUserInfo().getUserID()))) return false;
        }
        return true;
    }

    /** Picks every one of [friends], or drops them all when all are already picked. */
    public void toggleSelectAllFriends(List<ExUserInfo> friends) {
        // Worked out before the loop, because the loop changes the picks. For example, with 2
        // friends and 1 picked, all is false and both end up picked. When both are already picked,
        // both are dropped.
        boolean all = areAllFriendsSelected(friends);
        for (ExUserInfo f : friends) {
            if (f.getUserInfo() == null) continue;
            MultipleChoice choice = new MultipleChoice(f.getUserInfo().getUserID());
            choice.setName(f.getUserInfo().getNickname());
            choice.setIcon(f.getUserInfo().getFaceURL());
            choice.setSelect(true);
            // Removing first replaces an existing pick with this fresh entry, which carries the
            // name and icon, instead of adding a duplicate.
            picks().remove(choice);
            if (!all) picks().add(choice);
        }
        // update() runs once after the loop, so observers redraw once per toggle.
        metaData.update();
    }

    /** The picking is done: the listener set by the starting screen takes the picks on. */
    public void toFinish() {
        if (onFinishListener != null) onFinishListener.onFinish();
    }

    /** A tap on [view] finishes the picking, once at least one is picked. */
    public void submitTap(View view) {
        // Sets the click listener on view. The emptiness check runs at tap time, so it sees the
        // picks as they are then.
        view.setOnClickListener(v -> {
            if (picks().isEmpty()) {
                toast(v.getContext().getString(R.string.select_friend_need_one));
                return;
            }
            toFinish();
        });
    }

    /** The bottom bar shows the picked names and their count while the picks change. */
    public void bindDataToView(LayoutSelectedFriendsBinding view) {
        Observer<List<MultipleChoice>> observer = list -> {
            List<String> names = new ArrayList<>();
            // The key is shown when a pick has no name. The names are joined with "、".
            for (MultipleChoice c : list) names.add(c.getName() == null ? c.getKey() : c.getName());
            view.content.setText(TextUtils.join("、", names));
            view.selectNum.setText(view.getRoot().getContext().getString(R.string.selected_tips, String.valueOf(list.size())));
            // The submit button is enabled only while something is picked; submitTap checks the
            // same thing again at tap time.
            view.submit.setEnabled(!list.isEmpty());
        };
        // Kept so that onCleared can remove it.
        viewObservers.add(observer);
        metaData.observeForever(observer);
    }

    /** A tap on the picked names opens a list of all picks, where one can be dropped. */
    public void showPopAllSelectFriends(LayoutSelectedFriendsBinding view, LayoutPopSelectedFriendsBinding pop) {
        RecyclerViewAdapter<MultipleChoice, PickRow> adapter = new RecyclerViewAdapter<MultipleChoice, PickRow>(PickRow.class) {
            @Override
            public void onBindView(PickRow holder, MultipleChoice data, int position) {
                ((TextView) holder.itemView).setText(data.getName());
                // Tapping a row drops that pick. The observer below then refreshes the rows and
                // the count.
                holder.itemView.setOnClickListener(v -> removeMetaData(data.getKey()));
            }
        };
        pop.recyclerView.setLayoutManager(new LinearLayoutManager(view.getRoot().getContext()));
        pop.recyclerView.setAdapter(adapter);
        // The width is the bar's width when it has been laid out, otherwise -1 (MATCH_PARENT); the
        // height is -2 (WRAP_CONTENT). The width is read once, when this method runs.
        PopupWindow window = new PopupWindow(pop.getRoot(), view.getRoot().getWidth() > 0 ? view.getRoot().getWidth() : -1, -2, true);
        Observer<List<MultipleChoice>> observer = list -> {
            // The adapter gets a copy, not the list that picks() changes in place.
            adapter.setItems(new ArrayList<>(list));
            pop.selectedNum.setText(view.getRoot().getContext().getString(R.string.selected_tips, String.valueOf(list.size())));
        };
        viewObservers.add(observer);
        metaData.observeForever(observer);
        pop.sure.setOnClickListener(v -> window.dismiss());
        // The popup opens at the bottom of the bar's window; pressing sure closes it.
        view.selectLy.setOnClickListener(v -> window.showAtLocation(view.getRoot(), android.view.Gravity.BOTTOM, 0, 0));
    }

    /** One picked name in the list of picks; a tap drops it. */
    public static class PickRow extends RecyclerView.ViewHolder {
        /**
         * parent is used only for its context and resources. The padding is 12 dp, for example 24
         * px at density 2.0.
         */
        public PickRow(View parent) {
            super(new TextView(parent.getContext()));
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            itemView.setPadding(pad, pad, pad, pad);
        }
    }

    @Override
    protected void onCleared() {
        // Removes the observers from both bind methods before the base clean-up runs.
        for (Observer<List<MultipleChoice>> o : viewObservers) metaData.removeObserver(o);
        super.onCleared();
    }
}

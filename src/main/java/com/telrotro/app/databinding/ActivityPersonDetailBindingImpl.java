/*
 * Concrete data binding for the person-detail layout. Its static table maps view ids to slot
 * numbers; mapBindings walks the inflated tree and fills an array of 37 slots, and the constructor
 * passes those slots to the parent constructor in field order. The layout declares no variables or
 * observed fields, so setVariable and onFieldChange have nothing to act on, and executeBindings
 * only clears the dirty flags. Reads and writes of mDirtyFlags are guarded by the lock on this
 * instance, which invalidateAll, hasPendingBindings and executeBindings all take.
 */
package com.telrotro.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouicore.widget.InterceptLinearLayout;
import io.openim.android.ouicore.widget.SlideButton;

public class ActivityPersonDetailBindingImpl extends ActivityPersonDetailBinding {
    /**
     * Null because no layout is bound through the included-layout mechanism; the two title bars
     * are instead found by id and bound in the constructor.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slots 0 and 1 are absent here and
     * belong to the root and layAddFriend.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Nonzero means a rebind is pending; invalidateAll sets it to 1 and executeBindings clears it
     * to 0.
     */
    private long mDirtyFlags;
    /**
     * Root view of the layout, taken from slot 0.
     */
    private final ConstraintLayout mboundView0;

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = null;
        sIncludes = includedLayouts;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.immersiveTitle, 2);
        sViewsWithIds.put(R.id.immersiveTitleAdd, 3);
        sViewsWithIds.put(R.id.layRoot, 4);
        sViewsWithIds.put(R.id.layRoot111, 5);
        sViewsWithIds.put(R.id.avatar, 6);
        sViewsWithIds.put(R.id.nickName, 7);
        sViewsWithIds.put(R.id.gender, 8);
        sViewsWithIds.put(R.id.userId, 9);
        sViewsWithIds.put(R.id.groupInfo, 10);
        sViewsWithIds.put(R.id.groupNickName, 11);
        sViewsWithIds.put(R.id.time, 12);
        sViewsWithIds.put(R.id.joinMethodLy, 13);
        sViewsWithIds.put(R.id.joinMethod, 14);
        sViewsWithIds.put(R.id.manager, 15);
        sViewsWithIds.put(R.id.setManager, 16);
        sViewsWithIds.put(R.id.mute, 17);
        sViewsWithIds.put(R.id.muteTime, 18);
        sViewsWithIds.put(R.id.userInfoLy, 19);
        sViewsWithIds.put(R.id.userInfo, 20);
        sViewsWithIds.put(R.id.remark, 21);
        sViewsWithIds.put(R.id.remarkValue, 22);
        sViewsWithIds.put(R.id.joinBlackList, 23);
        sViewsWithIds.put(R.id.slideButton, 24);
        sViewsWithIds.put(R.id.layMsgTipsSetting, 25);
        sViewsWithIds.put(R.id.sbMsgTipsSetting, 26);
        sViewsWithIds.put(R.id.layMsgTop, 27);
        sViewsWithIds.put(R.id.sbMsgTop, 28);
        sViewsWithIds.put(R.id.bottomMenu, 29);
        sViewsWithIds.put(R.id.sendMsg, 30);
        sViewsWithIds.put(R.id.tvDelChatRecord, 31);
        sViewsWithIds.put(R.id.avatar2, 32);
        sViewsWithIds.put(R.id.nickName2, 33);
        sViewsWithIds.put(R.id.joinBlackList2, 34);
        sViewsWithIds.put(R.id.slideButton2, 35);
        sViewsWithIds.put(R.id.addFriend, 36);
    }

    public ActivityPersonDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 37 is the slot count, covering indices 0 through 36, the highest used by the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

    private ActivityPersonDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read by number, not in field order; for example slot 36 becomes addFriend and
        // slot 6 becomes avatar. Slots 2 and 3 are wrapped in title-bar bindings only when
        // present, otherwise null is passed.
        super(bindingComponent, root, 0, (ShapeTextView) bindings[36], (AvatarImage) bindings[6], (AvatarImage) bindings[32], (LinearLayout) bindings[29], (TextView) bindings[8], (LinearLayout) bindings[10], (TextView) bindings[11], bindings[2] != null ? ViewCommonImmersiveTitleBarBinding.bind((View) bindings[2]) : null, bindings[3] != null ? ViewCommonImmersiveTitleBarBinding.bind((View) bindings[3]) : null, (LinearLayout) bindings[23], (LinearLayout) bindings[34], (TextView) bindings[14], (LinearLayout) bindings[13], (LinearLayout) bindings[1], (LinearLayout) bindings[25], (LinearLayout) bindings[27], (FrameLayout) bindings[4], (LinearLayout) bindings[5], (LinearLayout) bindings[15], (InterceptLinearLayout) bindings[17], (TextView) bindings[18], (TextView) bindings[7], (TextView) bindings[33], (LinearLayout) bindings[21], (TextView) bindings[22], (SlideButton) bindings[26], (SlideButton) bindings[28], (ShapeLinearLayout) bindings[30], (SlideButton) bindings[16], (SlideButton) bindings[24], (SlideButton) bindings[35], (TextView) bindings[12], (ShapeTextView) bindings[31], (TextView) bindings[9], (LinearLayout) bindings[20], (LinearLayout) bindings[19]);
        // Starts with every bit set; invalidateAll below then narrows it to 1.
        this.mDirtyFlags = -1L;
        // layAddFriend and the root are the only views mapped outside the id table, and their tags
        // are cleared once mapping is done.
        this.layAddFriend.setTag((Object) null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag((Object) null);
        // Tags the root so the binding can later be recovered from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Schedules executeBindings rather than running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing depends on variables, so clearing the flags is all a rebind does; afterwards
            // hasPendingBindings returns false.
            this.mDirtyFlags = 0L;
        }
    }
}

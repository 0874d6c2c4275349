/*
 * Builds the activity_all_friend binding by mapping the inflated tree into eight slots and passing
 * them to the parent constructor in that constructor's parameter order. Slot 0 is the FrameLayout
 * root and slot 1 is layRoot, which has no entry in sViewsWithIds and whose tag the constructor
 * clears. The six identified views fill slots 2 to 7. With no variables or observed fields, the
 * dirty flag only tracks the first rebind.
 */
package io.openim.android.ouicontact.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.LayoutSelectedFriendsBinding;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public class ActivityAllFriendBindingImpl extends ActivityAllFriendBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The ids start at 2 because slots 0 and 1 hold the root and layRoot. The highest slot, 7,
        // sets the array size of 8 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.immersiveTitle, 2);
        sViewsWithIds.put(R.id.bottom, 3);
        sViewsWithIds.put(R.id.llSearch, 4);
        sViewsWithIds.put(R.id.etSearch, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
        sViewsWithIds.put(R.id.sortView, 7);
    }
    @NonNull
    private final android.widget.FrameLayout rootLayout;

    /**
     * All bits are set until the constructor's invalidateAll sets the flag to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityAllFriendBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityAllFriendBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to parameters as follows: 3 bottom, 5 etSearch, 2 immersiveTitle, 1 layRoot, 4
        // llSearch, 6 recyclerView and 7 sortView. Each included slot becomes a nested binding
        // only when a view was found there; otherwise null is passed.
        super(bindingComponent, root, 0
            , bindings[3] != null ? LayoutSelectedFriendsBinding.bind((android.view.View) bindings[3]) : null
            , (com.hjq.shape.view.ShapeEditText) bindings[5]
            , bindings[2] != null ? ViewCommonImmersiveTitleBarBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.mao.sortletterlib.SortLetterView) bindings[7]
            );
        // Comes after super, because layRoot is assigned only there; this line and the next clear
        // the tags left on layRoot and the root.
        this.layRoot.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on root.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 0 and queues executeBindings.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        // Stays true until executeBindings sets the flag back to zero.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

}

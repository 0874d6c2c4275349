/*
 * Fills the join-review handle from an inflated root. mapBindings places the root and four
 * id-bearing views into a five-slot array. Each non-root slot holds the root view of an included
 * layout and is wrapped with that layout's own bind method. No variables or observed fields exist,
 * so the dirty-flag cycle only marks and clears mDirtyFlags.
 */
package io.openim.android.ouigroup.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouigroup.BR;
import io.openim.android.ouigroup.R;

public class ActivityGroupJoinReviewBindingImpl extends ActivityGroupJoinReviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because the included rows are reached as plain id-bearing views and bound one by
        // one in the constructor.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.immersiveTitle, 1);
        // The option rows take slots 2 to 4 in an order that differs from the field order; the
        // constructor reorders them.
        sViewsWithIds.put(R.id.optionInviteDirect, 2);
        sViewsWithIds.put(R.id.optionAllNeedVerify, 3);
        sViewsWithIds.put(R.id.optionDirectJoin, 4);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityGroupJoinReviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityGroupJoinReviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (bindings[1] != null) ? io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding.bind((android.view.View) bindings[1]) : null
            , (bindings[3] != null) ? io.openim.android.ouigroup.databinding.ItemGroupJoinReviewOptionBinding.bind((android.view.View) bindings[3]) : null
            , (bindings[4] != null) ? io.openim.android.ouigroup.databinding.ItemGroupJoinReviewOptionBinding.bind((android.view.View) bindings[4]) : null
            , (bindings[2] != null) ? io.openim.android.ouigroup.databinding.ItemGroupJoinReviewOptionBinding.bind((android.view.View) bindings[2]) : null
            );
        // The root LinearLayout is untagged after mapping and then tagged with this binding by
        // setRootTag.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids are recognised here, so the call always reports false.
        boolean variableSet = true;
        {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means a change to a watched object never schedules a rebind; none are
        // registered here anyway.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Concrete binding for activity_add_relation. It walks the inflated tree once, collects the root
 * and four identified views into a five-slot array, and passes them to the parent constructor. The
 * layout has no variables or observed fields, so the dirty flag only records that the first rebind
 * was requested and clears when bindings execute.
 */
package io.openim.android.ouicontact.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public class ActivityAddRelationBindingImpl extends ActivityAddRelationBinding  {

    /**
     * Null because no included layout is listed here; the title bar is found by id and wrapped by
     * its own bind call.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // ids take 1 to 4 and mapBindings gets an array size of 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.immersiveTitle, 1);
        sViewsWithIds.put(R.id.addFriend, 2);
        sViewsWithIds.put(R.id.createGroup, 3);
        sViewsWithIds.put(R.id.addGroup, 4);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * Starts with every bit set, so the binding reads as pending before invalidateAll in the
     * constructor narrows the flag to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityAddRelationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityAddRelationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast follows sViewsWithIds: slot 2 is addFriend, 4 is addGroup and 3 is
        // createGroup. The title slot is wrapped by ViewCommonImmersiveTitleBarBinding.bind, or
        // passed as null when mapBindings found no view there.
        super(bindingComponent, root, 0
            , (io.openim.android.ouicore.widget.InterceptLinearLayout) bindings[2]
            , (io.openim.android.ouicore.widget.InterceptLinearLayout) bindings[4]
            , (io.openim.android.ouicore.widget.InterceptLinearLayout) bindings[3]
            , bindings[1] != null ? ViewCommonImmersiveTitleBarBinding.bind((android.view.View) bindings[1]) : null
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag once mapping is done, then setRootTag stores this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Queues executeBindings. The constructor calls this method, so every new binding starts
        // with one rebind queued.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag; with no expressions to evaluate, a rebind changes no view.
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

}

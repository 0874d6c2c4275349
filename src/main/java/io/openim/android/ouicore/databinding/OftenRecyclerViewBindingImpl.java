/*
 * Provides the concrete OftenRecyclerViewBinding: its constructor maps the view tree to an array
 * of views and passes them to the base class. Then it tags the root and marks the binding dirty.
 * The layout has no variables or observed fields. The dirty-flag methods therefore only track
 * whether a rebind is pending, and executeBindings just clears that flag.
 */
package io.openim.android.ouicore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.openim.android.ouicore.R;

public class OftenRecyclerViewBindingImpl extends OftenRecyclerViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array: the title bar goes to slot 1 and the
        // RecyclerView to slot 2, while slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.immersiveTitle, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    public OftenRecyclerViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array from the root using the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 1 holds the title bar's root view. It is wrapped with
     * ViewCommonImmersiveTitleBarBinding.bind, which throws if any of that bar's required children
     * is missing. The 0 passed up means no observed fields.
     */
    private OftenRecyclerViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // the included title bar is mapped as its root view and bound here
        super(bindingComponent, root, 0
            , bindings[1] != null ? io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding.bind((View) bindings[1]) : null
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Clears the tag the layout left on the root so that setRootTag can store this binding on
        // the root view.
        this.parent.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so mDirtyFlags goes from all bits set to 0x1 before
        // the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one flag bit is used because there are no variables to track.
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
        // Nothing is stored; true is returned for every variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no field is observed, so there is never a change to
        // report.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions to evaluate; clearing the flags makes hasPendingBindings return false
        // until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Guarded by this object's monitor in every method that reads or writes it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

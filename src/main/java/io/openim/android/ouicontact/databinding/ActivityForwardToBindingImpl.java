/*
 * Concrete binding for activity_forward_to. It maps the inflated tree into eight slots, with the
 * root LinearLayout in slot 0 and seven views found by id, and passes them to the parent
 * constructor in that constructor's order. The layout has no variables or observed fields, so the
 * dirty flag only records the first rebind request and is cleared when bindings execute.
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

public class ActivityForwardToBindingImpl extends ActivityForwardToBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids fill slots 1 to 7 after the root in slot 0, which gives mapBindings an array
        // size of 8.
        sViewsWithIds.put(R.id.immersiveTitle, 1);
        sViewsWithIds.put(R.id.menuGroup, 2);
        sViewsWithIds.put(R.id.men1, 3);
        sViewsWithIds.put(R.id.men2, 4);
        sViewsWithIds.put(R.id.menBg1, 5);
        sViewsWithIds.put(R.id.menBg2, 6);
        sViewsWithIds.put(R.id.fragmentContainer, 7);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    /**
     * Starts with every bit set, so a binding reads as pending until it first executes.
     */
    private long mDirtyFlags = -1L;

    public ActivityForwardToBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityForwardToBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to parameters as 7 fragmentContainer, 1 title bar, 3 men1, 4 men2, 5 menBg1, 6
        // menBg2 and 2 menuGroup. The title slot becomes a nested binding only when a view was
        // found; otherwise it is null.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[7]
            , bindings[1] != null ? ViewCommonImmersiveTitleBarBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.RadioGroup) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapping, then setRootTag stores this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only bit 0, then queues executeBindings through requestRebind.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending until executeBindings sets the flag back to zero.
     */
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

/*
 * Concrete binding for activity_forget_password. Its constructor finds ten views through
 * mapBindings, passes them to the parent in the order its parameters require, and tags the root
 * for the runtime. A dirty flag tracks pending work: invalidateAll sets it to 1 and requests a
 * rebind, hasPendingBindings reports whether it is nonzero, and executeBindings clears it without
 * touching any view. The flag is read and written only inside blocks synchronized on this
 * instance.
 */
package com.telrotro.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telrotro.app.R;

public class ActivityForgetPasswordBindingImpl extends ActivityForgetPasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps each named child to slots 1 through 9 by id; slot 0 holds the RelativeLayout root.
        sViewsWithIds.put(R.id.immersiveTitle, 1);
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(R.id.usernameInputField, 3);
        sViewsWithIds.put(R.id.llQuestion, 4);
        sViewsWithIds.put(R.id.questionTv, 5);
        sViewsWithIds.put(R.id.questionInputField, 6);
        sViewsWithIds.put(R.id.pwdInputField, 7);
        sViewsWithIds.put(R.id.pwdConfirmInputField, 8);
        sViewsWithIds.put(R.id.submit, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityForgetPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus the nine ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityForgetPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the parent's parameter order; for example, slot 8
        // (pwdConfirmInputField) is passed before slot 7 (pwdInputField).
        super(bindingComponent, root, 0
            , (bindings[1] != null) ? io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.LinearLayout) bindings[4]
            , (io.openim.android.ouicore.widget.FormInputField) bindings[8]
            , (io.openim.android.ouicore.widget.FormInputField) bindings[7]
            , (io.openim.android.ouicore.widget.FormInputField) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ScrollView) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (io.openim.android.ouicore.widget.FormInputField) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Runs from the constructor after field initializers, so the all-ones starting
                // value is replaced by 1 before any rebind happens.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

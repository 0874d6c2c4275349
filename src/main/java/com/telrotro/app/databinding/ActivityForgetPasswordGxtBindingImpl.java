/*
 * Holds the views of a form layout for the data-binding runtime. The public constructor has
 * mapBindings fill a 12-slot array by id. The private constructor passes slots 1 to 11 to the base
 * type and keeps slot 0 as the root. The dirty-flag methods drive rebinds, which only clear
 * mDirtyFlags because there are no expressions to evaluate.
 */
package com.telrotro.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telrotro.app.R;

public class ActivityForgetPasswordGxtBindingImpl extends ActivityForgetPasswordGxtBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each view id its slot in the bindings array, so the submit button lands in slot
        // 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.immersiveTitle, 1);
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(R.id.phoneInputField, 3);
        sViewsWithIds.put(R.id.nameInputField, 4);
        sViewsWithIds.put(R.id.idNumInputField, 5);
        sViewsWithIds.put(R.id.pwdInputField, 6);
        sViewsWithIds.put(R.id.pwdConfirmInputField, 7);
        sViewsWithIds.put(R.id.codeInputField, 8);
        sViewsWithIds.put(R.id.captchaIv, 9);
        sViewsWithIds.put(R.id.tvCodeChange, 10);
        sViewsWithIds.put(R.id.submit, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityForgetPasswordGxtBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 slots cover the root at index 0 plus the eleven ids mapped above at 1 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityForgetPasswordGxtBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches, which is why
        // onFieldChange never has anything to handle.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (io.openim.android.ouicore.widget.FormInputField) bindings[8]
            , (io.openim.android.ouicore.widget.FormInputField) bindings[5]
            , bindings[1] != null ? io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding.bind((android.view.View) bindings[1]) : null
            , (io.openim.android.ouicore.widget.FormInputField) bindings[4]
            , (io.openim.android.ouicore.widget.FormInputField) bindings[3]
            , (io.openim.android.ouicore.widget.FormInputField) bindings[7]
            , (io.openim.android.ouicore.widget.FormInputField) bindings[6]
            , (android.widget.ScrollView) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[11]
            , (android.widget.TextView) bindings[10]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs once after
        // construction.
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
            // Any set bit means a bind is pending. Before invalidateAll runs, the flags are all
            // ones, so this already reports true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing, since executeBindings reads no
        // variable.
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

/*
 * Keeps the hail EditText and the hail value of a SearchVM in step. setSearchVM and invalidateAll
 * set dirty bits and request a rebind. executeBindings then copies the current hail value into the
 * field and, on a full invalidation only, installs a text watcher. Typing in the field runs
 * hailandroidTextAttrChanged, which writes the text into the view model.
 */
package com.telrotro.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telrotro.app.R;

/** The greeting field is bound both ways to searchVM.hail. */
public class ActivitySendVerifyBindingImpl extends ActivitySendVerifyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.immersiveTitle, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Runs on each text change. The equality check skips the write when the view model already
     * holds the same text, as it does right after executeBindings set it. Nothing is written while
     * no view model is set.
     */
    private final InverseBindingListener hailandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(hail);
            io.openim.android.ouicore.vm.SearchVM vm = mSearchVM;
            if (vm != null && !text.equals(vm.getHail().getValue())) vm.getHail().setValue(text);
        }
    };

    public ActivitySendVerifyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySendVerifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (bindings[2] != null) ? io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding.bind((android.view.View) bindings[2]) : null
            );
        this.hail.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        if (com.telrotro.app.BR.SearchVM == variableId) {
            setSearchVM((io.openim.android.ouicore.vm.SearchVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSearchVM(@Nullable io.openim.android.ouicore.vm.SearchVM searchVM) {
        this.mSearchVM = searchVM;
        synchronized(this) {
            // 0x1 marks only a view model change, so the next executeBindings updates the text but
            // adds no second watcher.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change requested while the views
            // are being updated keeps its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        io.openim.android.ouicore.vm.SearchVM vm = mSearchVM;
        String hailValue = vm == null ? null : vm.getHail().getValue();
        // After the constructor the flags are 0x2: both tests pass, so the text is set and the
        // watcher installed. After a later setSearchVM the flags are 0x1: 0x1 & 0x3 sets the text,
        // while 0x1 & 0x2 is zero, so the watcher is left alone.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.hail, hailValue);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.hail, null, null, null, hailandroidTextAttrChanged);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

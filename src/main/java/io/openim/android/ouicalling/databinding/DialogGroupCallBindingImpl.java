/*
 * Concrete binding for dialog_group_call. sViewsWithIds gives each view with an id a slot,
 * mapBindings fills a 25-slot array from the inflated tree, and the private constructor passes the
 * slots to DialogGroupCallBinding in its parameter order. A lock-guarded long of dirty flags
 * tracks pending work. invalidateAll sets it and schedules a rebind, and executeBindings only
 * clears it.
 */
package io.openim.android.ouicalling.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouicalling.R;

public class DialogGroupCallBindingImpl extends DialogGroupCallBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts to bind.
        sIncludes = null;
        // Slot numbers differ from DialogCallBindingImpl even for ids with the same name. For
        // example, zoomOut is slot 2 here but 7 there, so slot tables cannot be shared between the
        // two classes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.home, 1);
        sViewsWithIds.put(R.id.zoomOut, 2);
        sViewsWithIds.put(R.id.cameraControl, 3);
        sViewsWithIds.put(R.id.closeCamera, 4);
        sViewsWithIds.put(R.id.switchCamera, 5);
        sViewsWithIds.put(R.id.localSpeakerVideoView, 6);
        sViewsWithIds.put(R.id.viewRenderers, 7);
        sViewsWithIds.put(R.id.headTips, 8);
        sViewsWithIds.put(R.id.avatar, 9);
        sViewsWithIds.put(R.id.tips1, 10);
        sViewsWithIds.put(R.id.tips2, 11);
        sViewsWithIds.put(R.id.memberRecyclerView, 12);
        sViewsWithIds.put(R.id.ask, 13);
        sViewsWithIds.put(R.id.reject, 14);
        sViewsWithIds.put(R.id.answer, 15);
        sViewsWithIds.put(R.id.timeTv, 16);
        sViewsWithIds.put(R.id.callingMenu, 17);
        sViewsWithIds.put(R.id.micIsOn, 18);
        sViewsWithIds.put(R.id.hangUp, 19);
        sViewsWithIds.put(R.id.speakerIsOn, 20);
        sViewsWithIds.put(R.id.shrink, 21);
        sViewsWithIds.put(R.id.waiting, 22);
        sViewsWithIds.put(R.id.sAvatar, 23);
        sViewsWithIds.put(R.id.sTips, 24);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public DialogGroupCallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 covers slot 0 for the root plus the 24 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private DialogGroupCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Worked slot: R.id.answer maps to 15, so bindings[15] is the first view argument. tips1
        // and tips2 come from slots 10 and 11.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[13]
            , (io.openim.android.ouicore.widget.AvatarImage) bindings[9]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (io.livekit.android.renderer.TextureViewRenderer) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[18]
            , (android.widget.LinearLayout) bindings[14]
            , (io.openim.android.ouicore.widget.AvatarImage) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.RelativeLayout) bindings[21]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[20]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.ImageView) bindings[2]
            );
        // Slot 0 holds the root RelativeLayout.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout tag used for the mapper lookup; setRootTag then stores this binding on
        // the root for DataBindingUtil.getBinding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with bit 0 dirty and a rebind requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites all flags with bit 0 alone.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; it schedules executeBindings instead of running it
        // here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores the value for any variableId and still returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields nothing is observed, so this always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing to 0 is the whole bind step, after which hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

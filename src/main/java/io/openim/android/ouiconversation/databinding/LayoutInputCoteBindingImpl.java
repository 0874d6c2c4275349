/*
 * Concrete binding for layout_input_cote that keeps chatInput's text in two-way sync with ChatVM's
 * inputMsg State. The constructor maps the view tree into a 20-slot array, passes the slots to the
 * base constructor and marks everything dirty. setChatVM and observed inputMsg changes set bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits, writes
 * inputMsg's value into chatInput and, on the initial pass, installs a text watcher whose listener
 * writes edits back into inputMsg. Any binding inflated through the emoji picker stub is executed
 * in the same pass.
 */
package io.openim.android.ouiconversation.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;

import io.openim.android.ouiconversation.BR;
import io.openim.android.ouiconversation.R;
import io.openim.android.ouiconversation.vm.ChatVM;
import io.openim.android.ouiconversation.widget.TailInputEditText;
import io.openim.android.ouicore.base.vm.State;
import io.openim.android.ouicore.widget.InterceptLinearLayout;

public class LayoutInputCoteBindingImpl extends LayoutInputCoteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its fixed slot in the bindings array. Slots 0 (root) and 1 (chatInput)
     * are not listed; mapBindings fills them separately, and the constructor later clears
     * chatInput's tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main, 2);
        sViewsWithIds.put(R.id.voice, 3);
        sViewsWithIds.put(R.id.inputLy, 4);
        sViewsWithIds.put(R.id.tvVoiceRecord, 5);
        sViewsWithIds.put(R.id.notice, 6);
        sViewsWithIds.put(R.id.replyLy, 7);
        sViewsWithIds.put(R.id.replyContent, 8);
        sViewsWithIds.put(R.id.cancelReply, 9);
        sViewsWithIds.put(R.id.pasteImageLy, 10);
        sViewsWithIds.put(R.id.pasteImageThumb, 11);
        sViewsWithIds.put(R.id.pasteImageHint, 12);
        sViewsWithIds.put(R.id.cancelPasteImage, 13);
        sViewsWithIds.put(R.id.chatEmoji, 14);
        sViewsWithIds.put(R.id.chatMoreOrSend, 15);
        sViewsWithIds.put(R.id.highTips, 16);
        sViewsWithIds.put(R.id.tips, 17);
        sViewsWithIds.put(R.id.fragmentContainer, 18);
        sViewsWithIds.put(R.id.emojiPickerStub, 19);
    }

    public LayoutInputCoteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the length of the bindings array, covering slots 0 to 19, the highest slot in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private LayoutInputCoteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, only inputMsg as local field 0. Each slot
        // is cast to the type the base constructor declares, so changing a view's type in the
        // layout fails here with ClassCastException.
        super(bindingComponent, root, 1
                , (ImageView) bindings[13]
                , (ImageView) bindings[9]
                , (ImageView) bindings[14]
                , (TailInputEditText) bindings[1]
                , (ImageView) bindings[15]
                , new ViewStubProxy((ViewStub) bindings[19])
                , (FrameLayout) bindings[18]
                , (RelativeLayout) bindings[16]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[2]
                , (TextView) bindings[6]
                , (TextView) bindings[12]
                , (LinearLayout) bindings[10]
                , (ImageView) bindings[11]
                , (TextView) bindings[8]
                , (LinearLayout) bindings[7]
                , (InterceptLinearLayout) bindings[0]
                , (TextView) bindings[17]
                , (TextView) bindings[5]
                , (AppCompatImageView) bindings[3]
        );
        // Clears the tag chatInput carried while mapBindings scanned the tree, leaving it unset
        // afterwards.
        this.chatInput.setTag(null);
        // Links the stub proxy to this binding, so that once the stub inflates, its binding can be
        // reached through getBinding() in executeBindings.
        this.emojiPickerStub.setContainingBinding(this);
        this.root.setTag("layout/layout_input_cote_0");
        // Stores this binding on the root view so that DataBindingUtil.getBinding can find it from
        // the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x4 is set here, yet it is enough: the 0x7 mask in executeBindings includes it,
            // so the pass re-reads inputMsg and also installs the text watcher.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including 0x4 left by invalidateAll, means a binding pass is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the ChatVM variable is recognised. Any other id returns false, telling the caller
        // the value was not applied.
        if (BR.ChatVM == variableId) {
            setChatVM((ChatVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setChatVM(@Nullable io.openim.android.ouiconversation.vm.ChatVM ChatVM) {
        this.mChatVM = ChatVM;
        synchronized (this) {
            // 0x2 marks the variable itself as changed, so the next executeBindings reads inputMsg
            // from the new VM and re-registers the observer on it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.ChatVM);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the inputMsg State registered in executeBindings; no other local ids
        // exist here, so they return false.
        switch (localFieldId) {
            case 0:
                return onChangeChatVMInputMsg((io.openim.android.ouicore.base.vm.State) object, fieldId);
        }
        return false;
    }

    private boolean onChangeChatVMInputMsg(io.openim.android.ouicore.base.vm.State ChatVMInputMsg, int fieldId) {
        // A change to the observed State arrives as BR._all. Setting 0x1 and returning true makes
        // the framework schedule a rebind that re-reads the value.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock. A change that arrives during the pass sets
        // fresh bits and causes another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        io.openim.android.ouiconversation.vm.ChatVM ChatVM = mChatVM;
        State<CharSequence> ChatVMInputMsg = null;
        java.lang.CharSequence ChatVMInputMsgValue = null;

        // The 0x7 mask covers every flag, so any change re-reads inputMsg. With a null ChatVM,
        // ChatVMInputMsg stays null and the text is set to null.
        if ((dirtyFlags & 0x7L) != 0) {
            if (ChatVM != null) {
                // read ChatVM.inputMsg
                ChatVMInputMsg = ChatVM.getInputMsg();
            }
            // Registering under local field 0 replaces any State observed before. Passing null,
            // when there is no VM or no inputMsg, stops observation.
            updateLiveDataRegistration(0, ChatVMInputMsg);

            if (ChatVMInputMsg != null) {
                // read ChatVM.inputMsg.getValue()
                ChatVMInputMsgValue = ChatVMInputMsg.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // TextViewBindingAdapter.setText skips the update when the text content is unchanged.
            // This keeps a write-back from the watcher from re-setting the same text and moving
            // the cursor.
            TextViewBindingAdapter.setText(this.chatInput, ChatVMInputMsgValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only when 0x4 is set, which only invalidateAll does, so the watcher is not
            // re-attached on each VM or text change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.chatInput, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, chatInputandroidTextAttrChanged);
        }
        // The stub's binding exists only after the stub has inflated. Until then, there is nothing
        // to execute.
        if (emojiPickerStub.getBinding() != null) {
            executeBindingsOn(emojiPickerStub.getBinding());
        }
    }
    /**
     * The constructor's invalidateAll overwrites this with 0x4 before any binding pass. The bit
     * meanings are listed just below.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ChatVM.inputMsg
        flag 1 (0x2L): ChatVM
        flag 2 (0x4L): null
    flag mapping end*/
    private  InverseBindingListener chatInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of ChatVM.inputMsg
            //         is ChatVM.getInputMsg().setValue((java.lang.String) callbackArg_0)
            // read callbackArg_0 = TextViewBindingAdapter.getTextString(chatInput)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(chatInput);
            // ChatVM
            io.openim.android.ouiconversation.vm.ChatVM ChatVM = mChatVM;
            // ChatVM.inputMsg
            State<CharSequence> ChatVMInputMsg = null;
            // ChatVM != null
            boolean ChatVMJavaLangObjectNull = false;

            // The edit is written back only when both ChatVM and its inputMsg are non-null; typing
            // before a VM is set leaves the model untouched. The text is read as a String and
            // stored as a CharSequence.
            ChatVMJavaLangObjectNull = (ChatVM) != (null);
            if (ChatVMJavaLangObjectNull) {
                ChatVMInputMsg = ChatVM.getInputMsg();
                if (ChatVMInputMsg != null) {
                    ChatVMInputMsg.setValue(((java.lang.CharSequence) (callbackArg_0)));
                }
            }
        }
    };

}

/*
 * Concrete title-bar binding whose only dynamic work is showing the call button for single chats
 * and hiding it otherwise. Construction maps the inflated hierarchy into a twelve-slot array,
 * passes the slots to the base constructor, and marks everything dirty. Afterwards setChatVM
 * raises a dirty bit and requests a rebind. executeBindings then takes and clears the bits under
 * the object's lock and reads isSingleChat to pick the call view's visibility.
 */
package io.openim.android.ouiconversation.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouiconversation.BR;
import io.openim.android.ouiconversation.R;
import io.openim.android.ouiconversation.vm.ChatVM;

public class ViewChatImmersiveTitleBarBindingImpl extends ViewChatImmersiveTitleBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 11 are the views found by id; slot 0 is the root and slot 1 is call, which
        // mapBindings fills without an entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleBarBg, 2);
        sViewsWithIds.put(R.id.titleLayout, 3);
        sViewsWithIds.put(R.id.chatTitleCenter, 4);
        sViewsWithIds.put(R.id.nickName, 5);
        sViewsWithIds.put(R.id.tvOnlineStatus, 6);
        sViewsWithIds.put(R.id.groupMenberNum, 7);
        sViewsWithIds.put(R.id.ivTitleBarLeft, 8);
        sViewsWithIds.put(R.id.endTitleActions, 9);
        sViewsWithIds.put(R.id.ivTitleBarRight, 10);
        sViewsWithIds.put(R.id.tvTitleBarCancel, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ViewChatImmersiveTitleBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ViewChatImmersiveTitleBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            );
        this.call.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag links the root view back to this binding so it can be retrieved from that
        // view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means refresh everything; it replaces the all-ones start value with a
                // single full-rebind bit.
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
        if (BR.ChatVM == variableId) {
            setChatVM((ChatVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChatVM(@Nullable ChatVM ChatVM) {
        this.mChatVM = ChatVM;
        synchronized(this) {
            // Bit 0x1 records a view model change; both it and 0x2 fall inside the 0x3 mask
            // checked in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.ChatVM);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is zero, so no observable fields are tracked and nothing here
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a setChatVM arriving mid-bind sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatVM chatVM = mChatVM;
        boolean chatVMIsSingleChatChatVM = false;
        int chatVMIsSingleChatChatVMViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null view model leaves the flag false, so the call button is hidden.
                if (chatVM != null) {
                    // read ChatVM.isSingleChat
                    chatVMIsSingleChatChatVM = chatVM.isSingleChat();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(chatVMIsSingleChatChatVM) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read ChatVM.isSingleChat ? View.VISIBLE : View.GONE
                chatVMIsSingleChatChatVMViewVISIBLEViewGONE = ((chatVMIsSingleChatChatVM) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.call.setVisibility(chatVMIsSingleChatChatVMViewVISIBLEViewGONE);
        }
    }
    /**
     * Starts with every bit set, so a binding is pending from construction; invalidateAll in the
     * constructor then replaces this with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

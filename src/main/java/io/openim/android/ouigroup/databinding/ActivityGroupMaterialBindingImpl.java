/*
 * Connects GroupVM to the group material screen: views come from one slot array, then visibility,
 * text and slide-button state are refreshed when the model or an observed value changes.
 * setGroupVM and the three observer callbacks only set bits in mDirtyFlags and request a rebind;
 * executeBindings later takes those bits and runs just the blocks they select. isOwner(),
 * getGroupsInfo() and isOwnerOrAdmin() are watched in slots 0 to 2, while conversationPinned() and
 * conversationNotNotify() are read only when the whole model is re-applied. Bits 0x1, 0x2 and 0x4
 * belong to the watched values, 0x8 to the model, 0x10 to a full invalidate.
 */
package io.openim.android.ouigroup.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouigroup.BR;
import io.openim.android.ouigroup.R;

public class ActivityGroupMaterialBindingImpl extends ActivityGroupMaterialBinding  {

    /**
     * Null because the included title bar is found by id and bound by hand in the constructor
     * rather than through an includes table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id that is looked up only by id to its slot in the bindings array; slots 17
     * to 33 are filled this way, while slots 0 to 16 are filled by mapBindings without this table.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.immersiveTitle, 17);
        sViewsWithIds.put(R.id.groupMember, 18);
        sViewsWithIds.put(R.id.recyclerview, 19);
        sViewsWithIds.put(R.id.all, 20);
        sViewsWithIds.put(R.id.avatarEdit, 21);
        sViewsWithIds.put(R.id.avatar, 22);
        sViewsWithIds.put(R.id.groupName, 23);
        sViewsWithIds.put(R.id.groupQrCode, 24);
        sViewsWithIds.put(R.id.sbBanAddFriends, 25);
        sViewsWithIds.put(R.id.sbBanViewMemberProfiles, 26);
        sViewsWithIds.put(R.id.layGroupNotice, 27);
        sViewsWithIds.put(R.id.sbGroupBanChat, 28);
        sViewsWithIds.put(R.id.searchContent, 29);
        sViewsWithIds.put(R.id.layMsgTipsSetting, 30);
        sViewsWithIds.put(R.id.layMsgTop, 31);
        sViewsWithIds.put(R.id.tvDelChatRecord, 32);
        sViewsWithIds.put(R.id.quitGroupText, 33);
    }
    /**
     * Root of the layout, kept from slot 0 so its tag can be cleared; nothing is bound to it.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Shown only when isOwner() holds, together with dissolveGroup, groupManage and
     * layGroupBanChat.
     */
    @NonNull
    private final android.widget.ImageView mboundView10;
    /**
     * With mboundView5, shown only when isOwnerOrAdmin() holds.
     */
    @NonNull
    private final android.widget.ImageView mboundView2;
    /**
     * Shows the group name from the current GroupInfo.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    /**
     * Shows the group notification text from the current GroupInfo.
     */
    @NonNull
    private final android.widget.TextView mboundView9;

    /**
     * mapBindings walks the root's view tree into a 34-slot array, indices 0 to 33, using
     * sViewsWithIds for the id-only views; a slot stays null when no matching view is found.
     */
    public ActivityGroupMaterialBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private ActivityGroupMaterialBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 3 as the local field count because three State values are watched, in slots 0 to
        // 2, matching the cases of onFieldChange. Each array slot is cast to its declared view
        // type, so a view of another type at a slot fails here with a ClassCastException.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[20]
            , (io.openim.android.ouicore.widget.AvatarImage) bindings[22]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[24]
            , (bindings[17] != null) ? io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding.bind((android.view.View) bindings[17]) : null
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[33]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (io.openim.android.ouicore.widget.SlideButton) bindings[25]
            , (io.openim.android.ouicore.widget.SlideButton) bindings[26]
            , (io.openim.android.ouicore.widget.SlideButton) bindings[28]
            , (io.openim.android.ouicore.widget.SlideButton) bindings[13]
            , (io.openim.android.ouicore.widget.SlideButton) bindings[14]
            , (android.widget.LinearLayout) bindings[29]
            , (com.hjq.shape.view.ShapeTextView) bindings[32]
            );
        // The views taken from slots 0 to 16 have their tags reset to null once the array has been
        // built.
        this.dissolveGroup.setTag(null);
        this.groupId.setTag(null);
        this.groupManage.setTag(null);
        this.layBanAddFriends.setTag(null);
        this.layBanViewMemberProfiles.setTag(null);
        this.layGroupBanChat.setTag(null);
        this.layGroupJoinReview.setTag(null);
        this.layRoot.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.quitGroup.setTag(null);
        this.sbMsgTipsSetting.setTag(null);
        this.sbMsgTop.setTag(null);
        // Stores this binding on the root view so it can later be found again from that view.
        setRootTag(root);
        // Starts with a full pass: flag 0x10 alone makes every block in executeBindings run once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are guarded by this object's lock because setters and observer callbacks may
        // mark them while a pass is reading them.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any flag is set, including before the first pass and after any setter or
        // observed change.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.GroupVM is accepted; any other id returns false and leaves the binding
        // unchanged.
        boolean variableSet = true;
        if (BR.GroupVM == variableId) {
            setGroupVM((io.openim.android.ouicore.vm.GroupVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 reaches every block in executeBindings, so a new model, or null, refreshes
     * visibility, texts and both slide buttons and re-registers all three observers. For example,
     * after setGroupVM on a clean binding the flags are 0x8, and 0x8 masked with 0x19, 0x18, 0x1a
     * and 0x1c is non-zero each time.
     */
    public void setGroupVM(@Nullable io.openim.android.ouicore.vm.GroupVM GroupVM) {
        this.mGroupVM = GroupVM;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Tells listeners of this binding's GroupVM property about the change before the rebind is
        // scheduled.
        notifyPropertyChanged(BR.GroupVM);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for isOwner(), 1 for
        // getGroupsInfo(), 2 for isOwnerOrAdmin(); any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeGroupVMOwner((io.openim.android.ouicore.base.vm.State<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeGroupVMGroupsInfo((io.openim.android.ouicore.base.vm.State<io.openim.android.sdk.models.GroupInfo>) object, fieldId);
            case 2 :
                return onChangeGroupVMOwnerOrAdmin((io.openim.android.ouicore.base.vm.State<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGroupVMOwner(io.openim.android.ouicore.base.vm.State<java.lang.Boolean> GroupVMOwner, int fieldId) {
        // A LiveData change arrives as BR._all; bit 0x1 alone limits the next pass to the
        // isOwner() block, and returning true asks for that pass to be scheduled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGroupVMGroupsInfo(io.openim.android.ouicore.base.vm.State<io.openim.android.sdk.models.GroupInfo> GroupVMGroupsInfo, int fieldId) {
        // Bit 0x2 reruns only the text block, so an updated GroupInfo changes the id, name and
        // notification without touching any visibility.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGroupVMOwnerOrAdmin(io.openim.android.ouicore.base.vm.State<java.lang.Boolean> GroupVMOwnerOrAdmin, int fieldId) {
        // Bit 0x4 reruns only the owner-or-admin visibility block.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so changes made during this pass set
        // fresh bits and cause another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        io.openim.android.ouicore.vm.GroupVM GroupVM = mGroupVM;
        io.openim.android.ouicore.base.vm.State<java.lang.Boolean> GroupVMOwner = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxGroupVMOwner = false;
        int groupVMOwnerGroupVisibilityGroupVisibilityGone = 0;
        int groupVMOwnerGroupVisibilityGroupVisibilityGone1 = 0;
        boolean groupVMConversationPinned = false;
        boolean groupVMConversationNotNotify = false;
        io.openim.android.ouicore.base.vm.State<io.openim.android.sdk.models.GroupInfo> GroupVMGroupsInfo = null;
        io.openim.android.sdk.models.GroupInfo groupVMGroupsInfoValue = null;
        java.lang.String groupVMGroupsInfoGroupID = null;
        java.lang.String groupVMGroupsInfoGroupName = null;
        java.lang.String groupVMGroupsInfoNotification = null;
        io.openim.android.ouicore.base.vm.State<java.lang.Boolean> GroupVMOwnerOrAdmin = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxGroupVMOwnerOrAdmin = false;
        int androidxDatabindingViewDataBindingSafeUnboxGroupVMOwnerOrAdminGroupVis = 0;

        // 0x1f is the union of bits 0 to 4, so nothing is read when no input bit is set.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Runs for an isOwner() change, a replaced GroupVM or a full invalidate. safeUnbox
            // turns a missing model, missing State or null value into false, so an unknown owner
            // counts as not owner: dissolveGroup, groupManage, layGroupBanChat and mboundView10
            // become GONE and quitGroup VISIBLE, and true swaps them.
            if ((dirtyFlags & 0x19L) != 0) {

                if (GroupVM != null) {
                    // read GroupVM.isOwner()
                    GroupVMOwner = GroupVM.isOwner();
                }
                // Registering in slot 0 observes this State for later changes; when GroupVM is
                // null the slot gets null and the earlier State is no longer observed.
                updateLiveDataRegistration(0, GroupVMOwner);


                // read androidx.databinding.ViewDataBinding.safeUnbox(GroupVM.isOwner().getValue())
                androidxDatabindingViewDataBindingSafeUnboxGroupVMOwner = androidx.databinding.ViewDataBinding.safeUnbox(GroupVMOwner != null ? GroupVMOwner.getValue() : null);

                if (androidxDatabindingViewDataBindingSafeUnboxGroupVMOwner) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x400L;
                }


                // read GroupVM.isOwner() ?  View.GONE : View.VISIBLE
                groupVMOwnerGroupVisibilityGroupVisibilityGone = ((androidxDatabindingViewDataBindingSafeUnboxGroupVMOwner) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read GroupVM.isOwner() ?  View.VISIBLE : View.GONE
                groupVMOwnerGroupVisibilityGroupVisibilityGone1 = ((androidxDatabindingViewDataBindingSafeUnboxGroupVMOwner) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // conversationPinned() and conversationNotNotify() are plain calls that are not
            // observed, so the slide buttons only refresh when GroupVM is set again or
            // invalidateAll runs, that is on bit 0x8 or 0x10.
            if ((dirtyFlags & 0x18L) != 0) {

                        if (GroupVM != null) {
                            // read GroupVM.conversationPinned()
                            groupVMConversationPinned = GroupVM.conversationPinned();
                            // read GroupVM.conversationNotNotify()
                            groupVMConversationNotNotify = GroupVM.conversationNotNotify();
                        }
            }

            // With no GroupVM or a null GroupInfo value, the three strings stay null and are
            // written as null below.
            if ((dirtyFlags & 0x1aL) != 0) {


                        if (GroupVM != null) {
                            // read GroupVM.getGroupsInfo()
                            GroupVMGroupsInfo = GroupVM.getGroupsInfo();
                        }
                updateLiveDataRegistration(1, GroupVMGroupsInfo);


                        if (GroupVMGroupsInfo != null) {
                            // read GroupVM.groupsInfo.getValue()
                            groupVMGroupsInfoValue = GroupVMGroupsInfo.getValue();
                        }


                        if (groupVMGroupsInfoValue != null) {
                            // read GroupVM.groupsInfo.getValue().getGroupID()
                            groupVMGroupsInfoGroupID = groupVMGroupsInfoValue.getGroupID();
                            // read GroupVM.groupsInfo.getValue().getNotification()
                            groupVMGroupsInfoNotification = groupVMGroupsInfoValue.getNotification();
                            // read GroupVM.groupsInfo.getValue().getGroupName()
                            groupVMGroupsInfoGroupName = groupVMGroupsInfoValue.getGroupName();
                        }
            }
            // Same rule as the owner block: a missing or null isOwnerOrAdmin() value counts as
            // false and hides the five owner-or-admin views.
            if ((dirtyFlags & 0x1cL) != 0) {


                        if (GroupVM != null) {
                            // read GroupVM.isOwnerOrAdmin()
                            GroupVMOwnerOrAdmin = GroupVM.isOwnerOrAdmin();
                        }
                updateLiveDataRegistration(2, GroupVMOwnerOrAdmin);


                        // read androidx.databinding.ViewDataBinding.safeUnbox(GroupVM.isOwnerOrAdmin().getValue())
                        androidxDatabindingViewDataBindingSafeUnboxGroupVMOwnerOrAdmin = androidx.databinding.ViewDataBinding.safeUnbox(GroupVMOwnerOrAdmin != null ? GroupVMOwnerOrAdmin.getValue() : null);

                if (androidxDatabindingViewDataBindingSafeUnboxGroupVMOwnerOrAdmin) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }


                // read GroupVM.isOwnerOrAdmin() ?  View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxGroupVMOwnerOrAdminGroupVis = ((androidxDatabindingViewDataBindingSafeUnboxGroupVMOwnerOrAdmin) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // The owner-only views and quitGroup always take opposite visibilities computed from the
        // same unboxed value.
        if ((dirtyFlags & 0x19L) != 0) {

            this.dissolveGroup.setVisibility(groupVMOwnerGroupVisibilityGroupVisibilityGone1);
            this.groupManage.setVisibility(groupVMOwnerGroupVisibilityGroupVisibilityGone1);
            this.layGroupBanChat.setVisibility(groupVMOwnerGroupVisibilityGroupVisibilityGone1);
            this.mboundView10.setVisibility(groupVMOwnerGroupVisibilityGroupVisibilityGone1);
            this.quitGroup.setVisibility(groupVMOwnerGroupVisibilityGroupVisibilityGone);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.groupId, groupVMGroupsInfoGroupID);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, groupVMGroupsInfoGroupName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, groupVMGroupsInfoNotification);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.layBanAddFriends.setVisibility(androidxDatabindingViewDataBindingSafeUnboxGroupVMOwnerOrAdminGroupVis);
            this.layBanViewMemberProfiles.setVisibility(androidxDatabindingViewDataBindingSafeUnboxGroupVMOwnerOrAdminGroupVis);
            this.layGroupJoinReview.setVisibility(androidxDatabindingViewDataBindingSafeUnboxGroupVMOwnerOrAdminGroupVis);
            this.mboundView2.setVisibility(androidxDatabindingViewDataBindingSafeUnboxGroupVMOwnerOrAdminGroupVis);
            this.mboundView5.setVisibility(androidxDatabindingViewDataBindingSafeUnboxGroupVMOwnerOrAdminGroupVis);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            io.openim.android.ouicore.databinding.SlideButtonAdaptersKt.setSlideButtonChecked(this.sbMsgTipsSetting, groupVMConversationNotNotify);
            io.openim.android.ouicore.databinding.SlideButtonAdaptersKt.setSlideButtonChecked(this.sbMsgTop, groupVMConversationPinned);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): GroupVM.isOwner()
        flag 1 (0x2L): GroupVM.groupsInfo
        flag 2 (0x4L): GroupVM.isOwnerOrAdmin()
        flag 3 (0x8L): GroupVM
        flag 4 (0x10L): null
        flag 5 (0x20L): GroupVM.isOwner() ?  View.VISIBLE : View.GONE
        flag 6 (0x40L): GroupVM.isOwner() ?  View.VISIBLE : View.GONE
        flag 7 (0x80L): GroupVM.isOwnerOrAdmin() ?  View.VISIBLE : View.GONE
        flag 8 (0x100L): GroupVM.isOwnerOrAdmin() ?  View.VISIBLE : View.GONE
        flag 9 (0x200L): GroupVM.isOwner() ?  View.GONE : View.VISIBLE
        flag 10 (0x400L): GroupVM.isOwner() ?  View.GONE : View.VISIBLE
    flag mapping end*/
}

/*
 * Binds the mute-setting screen: it shows at most one of five tick images according to
 * GroupVM.muteStatusValue(), and sends clicks on five rows to GroupVM.selectMute with that row's
 * option number. Shared state is mDirtyFlags: bit 0x1 means the view model changed and bit 0x2
 * means everything must be rebound. setGroupVM and invalidateAll set bits and call requestRebind,
 * which later leads to executeBindings; that method takes and clears the flags under the object
 * lock before touching views. Clicks reach _internalCallbackOnClick through five OnClickListener
 * objects, each carrying a source id from 1 to 5.
 */
package io.openim.android.ouigroup.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.openim.android.ouigroup.BR;
import io.openim.android.ouigroup.R;
import io.openim.android.ouigroup.generated.callback.OnClickListener;

public class ActivitySetMuteBindingImpl extends ActivitySetMuteBinding implements io.openim.android.ouigroup.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // Views that have ids but no expressions get fixed slots in the bindings array: 11 for the
    // included title bar and 12 for the day input.
    sViewsWithIds.put(R.id.immersiveTitle, 11);
    sViewsWithIds.put(R.id.customizeDay, 12);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final io.openim.android.ouicore.widget.InterceptLinearLayout mboundView1;
  @NonNull
  private final io.openim.android.ouicore.widget.InterceptLinearLayout mboundView3;
  @NonNull
  private final io.openim.android.ouicore.widget.InterceptLinearLayout mboundView5;
  @NonNull
  private final io.openim.android.ouicore.widget.InterceptLinearLayout mboundView7;
  // listeners
  private final View.OnClickListener mCallback4;
  private final View.OnClickListener mCallback2;
  private final View.OnClickListener mCallback5;
  private final View.OnClickListener mCallback3;
  private final View.OnClickListener mCallback1;

  public ActivitySetMuteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree into a 13-slot array, indices 0 to 12, placing tagged views
    // by their tag index and the views with ids by the slots in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private ActivitySetMuteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 2, 4, 6, 8 and 10 are tick to tick5, and slot 9 is cancelMute; the included title bar
    // is wrapped in its own binding only when its slot was filled, otherwise null is passed.
    super(bindingComponent, root, 0
        , (io.openim.android.ouicore.widget.InterceptLinearLayout) bindings[9]
        , (android.widget.EditText) bindings[12]
        , (bindings[11] != null) ? io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding.bind((android.view.View) bindings[11]) : null
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[10]
        );
    // Clears the view tags that mapBindings used to locate these views.
    this.cancelMute.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (io.openim.android.ouicore.widget.InterceptLinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView3 = (io.openim.android.ouicore.widget.InterceptLinearLayout) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView5 = (io.openim.android.ouicore.widget.InterceptLinearLayout) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView7 = (io.openim.android.ouicore.widget.InterceptLinearLayout) bindings[7];
    this.mboundView7.setTag(null);
    this.tick.setTag(null);
    this.tick2.setTag(null);
    this.tick3.setTag(null);
    this.tick4.setTag(null);
    this.tick5.setTag(null);
    // Stores this binding on the root view so a later bind(view) on the same root returns it.
    setRootTag(root);
    // listeners
    mCallback4 = new OnClickListener(this, 4);
    mCallback2 = new OnClickListener(this, 2);
    mCallback5 = new OnClickListener(this, 5);
    mCallback3 = new OnClickListener(this, 3);
    mCallback1 = new OnClickListener(this, 1);
    // Marks everything dirty so the first executeBindings attaches the listeners and computes the
    // tick visibility.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs: 0x2 alone passes both the 0x2 test for listeners and the 0x3
        // test for ticks in executeBindings, so it covers the whole rebind.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts as pending, including the all-ones value the field starts with.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the GroupVM variable id is accepted; any other id returns false and changes nothing,
    // while a null GroupVM is stored like any other value.
    if (BR.GroupVM == variableId) {
      setGroupVM((io.openim.android.ouicore.vm.GroupVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setGroupVM(@Nullable io.openim.android.ouicore.vm.GroupVM GroupVM) {
    this.mGroupVM = GroupVM;
    synchronized(this) {
      // Set under the same lock executeBindings uses to take and clear the flags, so a change that
      // arrives during a rebind stays for the next pass.
      mDirtyFlags |= 0x1L;
    }
    // Lets observers of this binding's GroupVM property react; the view update itself happens
    // later through requestRebind.
    notifyPropertyChanged(BR.GroupVM);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, with a local field count of 0, so only setGroupVM and
    // invalidateAll can trigger a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes a snapshot and clears the flags atomically; the rest of the method works only on the
    // local copy.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    io.openim.android.ouicore.vm.GroupVM GroupVM = mGroupVM;
    int muteStatusValue = 0;
    boolean isStatus1 = false;
    boolean isStatus2 = false;
    boolean isStatus3 = false;
    boolean isStatus4 = false;
    boolean isStatus5 = false;
    int tickVisibilityViewStatus1TrueVisibleElseGoneTickVisibilityViewStatus1False = 0;
    int tickVisibilityViewStatus2TrueVisibleElseGoneTickVisibilityViewStatus2False = 0;
    int tickVisibilityViewStatus3TrueVisibleElseGoneTickVisibilityViewStatus3False = 0;
    int tickVisibilityViewStatus4TrueVisibleElseGoneTickVisibilityViewStatus4False = 0;
    int tickVisibilityViewStatus5TrueVisibleElseGoneTickVisibilityViewStatus5False = 0;
    // Runs when the view model changed (0x1) or a full rebind was requested (0x2); with a null
    // GroupVM the status stays 0.
    if ((dirtyFlags & 0x3L) != 0) {

                if (GroupVM != null) {
                    // read GroupVM.muteStatusValue()
                    muteStatusValue = GroupVM.muteStatusValue();
                }
                // Example: muteStatusValue() returning 3 makes only isStatus3 true, so tick3
                // becomes VISIBLE and the other four GONE; 0 or any value outside 1 to 5 hides all
                // five.
                isStatus5 = (muteStatusValue) == (5);
                isStatus1 = (muteStatusValue) == (1);
                isStatus3 = (muteStatusValue) == (3);
                isStatus4 = (muteStatusValue) == (4);
                isStatus2 = (muteStatusValue) == (2);
        if((dirtyFlags & 0x3L) != 0) {
            if(isStatus5) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(isStatus1) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(isStatus3) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(isStatus4) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        if((dirtyFlags & 0x3L) != 0) {
            if(isStatus2) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
            tickVisibilityViewStatus5TrueVisibleElseGoneTickVisibilityViewStatus5False = ((isStatus5) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            tickVisibilityViewStatus1TrueVisibleElseGoneTickVisibilityViewStatus1False = ((isStatus1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            tickVisibilityViewStatus3TrueVisibleElseGoneTickVisibilityViewStatus3False = ((isStatus3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            tickVisibilityViewStatus4TrueVisibleElseGoneTickVisibilityViewStatus4False = ((isStatus4) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            tickVisibilityViewStatus2TrueVisibleElseGoneTickVisibilityViewStatus2False = ((isStatus2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // Listeners are set only on a full rebind, not when just the view model changes, because the
    // listener objects are final and each click reads mGroupVM at that moment.
    if ((dirtyFlags & 0x2L) != 0) {

        this.cancelMute.setOnClickListener(mCallback5);
        this.mboundView1.setOnClickListener(mCallback1);
        this.mboundView3.setOnClickListener(mCallback2);
        this.mboundView5.setOnClickListener(mCallback3);
        this.mboundView7.setOnClickListener(mCallback4);
    }
    // Applied under the same mask the values were computed under; otherwise the zero defaults,
    // which equal View.VISIBLE, would show every tick.
    if ((dirtyFlags & 0x3L) != 0) {

        this.tick.setVisibility(tickVisibilityViewStatus1TrueVisibleElseGoneTickVisibilityViewStatus1False);
        this.tick2.setVisibility(tickVisibilityViewStatus2TrueVisibleElseGoneTickVisibilityViewStatus2False);
        this.tick3.setVisibility(tickVisibilityViewStatus3TrueVisibleElseGoneTickVisibilityViewStatus3False);
        this.tick4.setVisibility(tickVisibilityViewStatus4TrueVisibleElseGoneTickVisibilityViewStatus4False);
        this.tick5.setVisibility(tickVisibilityViewStatus5TrueVisibleElseGoneTickVisibilityViewStatus5False);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
    // each callback id selects the mute option with the same number
    io.openim.android.ouicore.vm.GroupVM GroupVM = mGroupVM;
    // A click while no view model is set does nothing, because GroupVM is read once per click and
    // each case checks it for null.
    switch (sourceId) {
      case 1:
        if (GroupVM != null) {
          GroupVM.selectMute(1);
        }
        break;
      case 2:
        if (GroupVM != null) {
          GroupVM.selectMute(2);
        }
        break;
      case 3:
        if (GroupVM != null) {
          GroupVM.selectMute(3);
        }
        break;
      case 4:
        if (GroupVM != null) {
          GroupVM.selectMute(4);
        }
        break;
      case 5:
        if (GroupVM != null) {
          GroupVM.selectMute(5);
        }
        break;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds activity_super_group_member, which has no variables and no expressions. The class locates
 * the views, wraps the two included layouts in their own bindings and keeps the dirty-flag
 * bookkeeping ViewDataBinding expects. executeBindings only clears the flags, so a rebind never
 * changes a view.
 */
package io.openim.android.ouigroup.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.openim.android.ouigroup.R;

public class ActivitySuperGroupMemberBindingImpl extends ActivitySuperGroupMemberBinding  {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // Views found by id go in slots 3 to 8; slots 0 to 2 hold the root FrameLayout, a LinearLayout
    // and a ConstraintLayout, which are located by their tags.
    sViewsWithIds.put(R.id.immersiveTitle, 3);
    sViewsWithIds.put(R.id.bottomLayout, 4);
    sViewsWithIds.put(R.id.atAll, 5);
    sViewsWithIds.put(R.id.llSearch, 6);
    sViewsWithIds.put(R.id.etSearch, 7);
    sViewsWithIds.put(R.id.recyclerview, 8);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;
  @NonNull
  private final android.widget.LinearLayout mboundView1;
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;

  public ActivitySuperGroupMemberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 9-slot array covers indices 0 to 8, matching the highest slot used above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ActivitySuperGroupMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each included layout is wrapped in its binding only when its slot was filled; otherwise null
    // is passed.
    super(bindingComponent, root, 0
        , (io.openim.android.ouicore.widget.InterceptLinearLayout) bindings[5]
        , (bindings[4] != null) ? io.openim.android.ouicore.databinding.LayoutSelectedFriendsBinding.bind((android.view.View) bindings[4]) : null
        , (com.hjq.shape.view.ShapeEditText) bindings[7]
        , (bindings[3] != null) ? io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding.bind((android.view.View) bindings[3]) : null
        , (android.widget.LinearLayout) bindings[6]
        , (androidx.recyclerview.widget.RecyclerView) bindings[8]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
    this.mboundView2.setTag(null);
    // Stores this binding on the root view so a later bind(view) on the same root returns it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough because there is nothing to distinguish between partial and full
        // rebinds.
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
    // Reports every variable id as set and stores nothing.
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
      // With nothing to bind, clearing the flags is the whole pass and makes hasPendingBindings
      // return false afterwards.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Holds typed references to the views of the activity_super_group_member layout, two of them as
 * bindings of included layouts. No layout variables are declared here, so the class only gives
 * access to views. Each static inflate and bind method ends in ViewDataBinding.inflateInternal or
 * bind with this layout id and returns the concrete subclass, which fills the fields through the
 * protected constructor. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeEditText;

import io.openim.android.ouicore.databinding.LayoutSelectedFriendsBinding;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.widget.InterceptLinearLayout;
import io.openim.android.ouigroup.R;

public abstract class ActivitySuperGroupMemberBinding extends ViewDataBinding {

  @NonNull
  public final InterceptLinearLayout atAll;

  /**
   * bottomLayout and immersiveTitle hold bindings of included layouts rather than views, so their
   * children are reached through those bindings.
   */
  @NonNull
  public final LayoutSelectedFriendsBinding bottomLayout;

  @NonNull
  public final ShapeEditText etSearch;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Only stores what the subclass hands over; _localFieldCount goes straight to ViewDataBinding.
   */
  protected ActivitySuperGroupMemberBinding(Object _bindingComponent, View _root,
      int _localFieldCount, InterceptLinearLayout atAll, LayoutSelectedFriendsBinding bottomLayout,
      ShapeEditText etSearch, ViewCommonImmersiveTitleBarBinding immersiveTitle,
      LinearLayout llSearch, RecyclerView recyclerview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.atAll = atAll;
    this.bottomLayout = bottomLayout;
    this.etSearch = etSearch;
    this.immersiveTitle = immersiveTitle;
    this.llSearch = llSearch;
    this.recyclerview = recyclerview;
  }

  @NonNull
  public static ActivitySuperGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot true the hierarchy is added to root,
    // which also resolves the root element's layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySuperGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySuperGroupMemberBinding>inflateInternal(inflater, R.layout.activity_super_group_member, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySuperGroupMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySuperGroupMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the root's layout params are not resolved
    // against any container.
    return ViewDataBinding.<ActivitySuperGroupMemberBinding>inflateInternal(inflater, R.layout.activity_super_group_member, null, false, component);
  }

  public static ActivitySuperGroupMemberBinding bind(@NonNull View view) {
    // Uses the default component; the view must be the root of this layout, or the lookup by
    // layout id does not match.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySuperGroupMemberBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from activity_super_group_member.
    return (ActivitySuperGroupMemberBinding)bind(component, view, R.layout.activity_super_group_member);
  }
}

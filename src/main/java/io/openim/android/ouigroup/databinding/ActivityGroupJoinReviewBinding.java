/*
 * Declares the typed handle for the group join-review screen: a title bar and three option rows.
 * Each is an included layout reached through its own binding, and the rows use
 * ItemGroupJoinReviewOptionBinding. A subclass provides the four nested bindings through the
 * protected constructor, and they are kept in final fields. Static inflate overloads create the
 * activity_group_join_review layout through the data binding library, and bind overloads attach to
 * an existing view. The variants without a component fill in DataBindingUtil's default component.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicore.vm.GroupVM;
import io.openim.android.ouigroup.R;

public abstract class ActivityGroupJoinReviewBinding extends ViewDataBinding {
  @NonNull
  public final io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding immersiveTitle;

  /**
   * The three option fields share one row binding type, so code that configures a row can take any
   * of them.
   */
  @NonNull
  public final io.openim.android.ouigroup.databinding.ItemGroupJoinReviewOptionBinding optionAllNeedVerify;

  @NonNull
  public final io.openim.android.ouigroup.databinding.ItemGroupJoinReviewOptionBinding optionDirectJoin;

  @NonNull
  public final io.openim.android.ouigroup.databinding.ItemGroupJoinReviewOptionBinding optionInviteDirect;

  /**
   * Parameters follow the field order above; the subclass rearranges its slots to match.
   */
  protected ActivityGroupJoinReviewBinding(Object _bindingComponent, View _root, int _localFieldCount, io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding immersiveTitle, io.openim.android.ouigroup.databinding.ItemGroupJoinReviewOptionBinding optionAllNeedVerify, io.openim.android.ouigroup.databinding.ItemGroupJoinReviewOptionBinding optionDirectJoin, io.openim.android.ouigroup.databinding.ItemGroupJoinReviewOptionBinding optionInviteDirect) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.optionAllNeedVerify = optionAllNeedVerify;
    this.optionDirectJoin = optionDirectJoin;
    this.optionInviteDirect = optionInviteDirect;
  }

  @NonNull
  public static ActivityGroupJoinReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupJoinReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates under root, attaching only if attachToRoot is true, and returns the binding the
    // library made for the new view.
    return ViewDataBinding.<ActivityGroupJoinReviewBinding>inflateInternal(inflater, R.layout.activity_group_join_review, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGroupJoinReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupJoinReviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityGroupJoinReviewBinding>inflateInternal(inflater, R.layout.activity_group_join_review, null, false, component);
  }

  @NonNull
  public static ActivityGroupJoinReviewBinding bind(@NonNull View view) {
    // Convenience form that uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupJoinReviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's result for activity_group_join_review to this handle.
    return (ActivityGroupJoinReviewBinding)bind(component, view, R.layout.activity_group_join_review);
  }
}

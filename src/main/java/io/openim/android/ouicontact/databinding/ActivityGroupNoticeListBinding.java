/*
 * Gives typed access to the two views of the group-notice list layout: a title-bar sub-binding and
 * a RecyclerView. Callers either inflate the layout through a static inflate overload or wrap an
 * already inflated view with bind. Each path ends in the ViewDataBinding base, which returns the
 * concrete binding registered for R.layout.activity_group_notice_list. Overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() to the deprecated ones.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public abstract class ActivityGroupNoticeListBinding extends ViewDataBinding {
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only subclasses call this, handing in views they have already located; _localFieldCount is the
   * number of observable fields the base will watch.
   */
  protected ActivityGroupNoticeListBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewCommonImmersiveTitleBarBinding immersiveTitle, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityGroupNoticeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupNoticeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; either way the result is the
    // binding for the new layout, not the parent.
    return ViewDataBinding.<ActivityGroupNoticeListBinding>inflateInternal(inflater, R.layout.activity_group_notice_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGroupNoticeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupNoticeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the root's XML layout params are not applied, so the caller must attach the
    // returned root view itself.
    return ViewDataBinding.<ActivityGroupNoticeListBinding>inflateInternal(inflater, R.layout.activity_group_notice_list, null, false, component);
  }

  @NonNull
  public static ActivityGroupNoticeListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupNoticeListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds when view is the root of an activity_group_notice_list layout.
    return (ActivityGroupNoticeListBinding)bind(component, view, R.layout.activity_group_notice_list);
  }
}

/*
 * Declares the typed handle for the group management screen, with its title bar, a dissolve label,
 * two row containers and a bindable GroupVM slot. The protected constructor takes the views from a
 * subclass and stores them. The subclass also implements setGroupVM, while getGroupVM reads the
 * shared mGroupVM field. The inflate and bind overloads go through the data binding library with
 * the activity_group_manage layout id, supplying DataBindingUtil's default component when none is
 * passed.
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

public abstract class ActivityGroupManageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView dissolveGroup;

  @NonNull
  public final android.widget.LinearLayout groupManager;

  @NonNull
  public final io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final android.widget.LinearLayout transferPermissions;

  /**
   * Marked bindable so the layout can refer to it as a variable; it stays null until setGroupVM is
   * called.
   */
  @Bindable
  protected GroupVM mGroupVM;

  /**
   * Implemented by the subclass, whose setVariable also routes the GroupVM variable id here.
   */
  public abstract void setGroupVM(@Nullable GroupVM GroupVM);

  /**
   * Returns whatever the last setGroupVM stored, or null before that.
   */
  @Nullable
  public GroupVM getGroupVM() {
    return mGroupVM;
  }

  protected ActivityGroupManageBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView dissolveGroup, android.widget.LinearLayout groupManager, io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding immersiveTitle, android.widget.LinearLayout transferPermissions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dissolveGroup = dissolveGroup;
    this.groupManager = groupManager;
    this.immersiveTitle = immersiveTitle;
    this.transferPermissions = transferPermissions;
  }

  @NonNull
  public static ActivityGroupManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for the new view; the view is added to root only if attachToRoot is
    // true.
    return ViewDataBinding.<ActivityGroupManageBinding>inflateInternal(inflater, R.layout.activity_group_manage, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGroupManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, with no parent, so the caller must attach the root view.
    return ViewDataBinding.<ActivityGroupManageBinding>inflateInternal(inflater, R.layout.activity_group_manage, null, false, component);
  }

  @NonNull
  public static ActivityGroupManageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupManageBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an existing view and casts the result to this type.
    return (ActivityGroupManageBinding)bind(component, view, R.layout.activity_group_manage);
  }
}

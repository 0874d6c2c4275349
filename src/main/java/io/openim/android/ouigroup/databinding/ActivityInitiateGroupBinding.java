/*
 * Gives typed access to the initiate-group screen's views: the included title bar's binding and a
 * RecyclerView. The layout declares no variables. The inflate overloads all reach
 * ViewDataBinding.inflateInternal with R.layout.activity_initiate_group. bind casts the binding
 * that ViewDataBinding.bind resolves for that layout id, so the concrete subclass performs the
 * view lookup.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouigroup.R;

public abstract class ActivityInitiateGroupBinding extends ViewDataBinding {
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The local field count is handed to ViewDataBinding. The subclass passes 0, so no observable
   * fields are tracked.
   */
  protected ActivityInitiateGroupBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewCommonImmersiveTitleBarBinding immersiveTitle, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityInitiateGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Overloads without a component use DataBindingUtil.getDefaultComponent() and then behave
    // exactly like the deprecated overloads.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInitiateGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityInitiateGroupBinding>inflateInternal(inflater, R.layout.activity_initiate_group, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityInitiateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInitiateGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated without a parent and left unattached, so the root has no parent layout params until
    // it is added somewhere.
    return ViewDataBinding.<ActivityInitiateGroupBinding>inflateInternal(inflater, R.layout.activity_initiate_group, null, false, component);
  }

  @NonNull
  public static ActivityInitiateGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInitiateGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from activity_initiate_group.
    return (ActivityInitiateGroupBinding)bind(component, view, R.layout.activity_initiate_group);
  }
}

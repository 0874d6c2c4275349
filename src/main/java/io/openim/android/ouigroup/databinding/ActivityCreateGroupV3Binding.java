/*
 * Declares the typed handle for the V3 create-group layout, which exposes only the included
 * immersive title bar binding. The static inflate and bind overloads all go to the data binding
 * library with the activity_create_group_v3 layout id. The overloads without a component fill in
 * DataBindingUtil's default component before delegating.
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

public abstract class ActivityCreateGroupV3Binding extends ViewDataBinding {
  /**
   * Binding of the included title bar, set once in the constructor.
   */
  @NonNull
  public final io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding immersiveTitle;

  protected ActivityCreateGroupV3Binding(Object _bindingComponent, View _root, int _localFieldCount, io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding immersiveTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
  }

  @NonNull
  public static ActivityCreateGroupV3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateGroupV3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root and returns the binding the library creates
    // for it, cast to this type.
    return ViewDataBinding.<ActivityCreateGroupV3Binding>inflateInternal(inflater, R.layout.activity_create_group_v3, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateGroupV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateGroupV3Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false for attachToRoot. The view is therefore inflated without
    // layout params from a parent and is not attached anywhere.
    return ViewDataBinding.<ActivityCreateGroupV3Binding>inflateInternal(inflater, R.layout.activity_create_group_v3, null, false, component);
  }

  @NonNull
  public static ActivityCreateGroupV3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateGroupV3Binding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast assumes the view came from this same layout.
    return (ActivityCreateGroupV3Binding)bind(component, view, R.layout.activity_create_group_v3);
  }
}

/*
 * Exposes the views of the activity_add_relation layout as typed fields, and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. The
 * three InterceptLinearLayout rows and the included title bar binding are final and set once by
 * the subclass constructor. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_add_relation. The overloads without a component fill
 * in DataBindingUtil.getDefaultComponent(), so callers normally pass only an inflater or a view.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.widget.InterceptLinearLayout;

public abstract class ActivityAddRelationBinding extends ViewDataBinding {
  @NonNull
  public final InterceptLinearLayout addFriend;

  @NonNull
  public final InterceptLinearLayout addGroup;

  @NonNull
  public final InterceptLinearLayout createGroup;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  /**
   * Subclasses pass views already resolved from the inflated tree, and _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected ActivityAddRelationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      InterceptLinearLayout addFriend, InterceptLinearLayout addGroup,
      InterceptLinearLayout createGroup, ViewCommonImmersiveTitleBarBinding immersiveTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addFriend = addFriend;
    this.addGroup = addGroup;
    this.createGroup = createGroup;
    this.immersiveTitle = immersiveTitle;
  }

  /**
   * If attachToRoot is true, the inflated root is added to root; otherwise root only supplies
   * layout params.
   */
  @NonNull
  public static ActivityAddRelationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAddRelationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAddRelationBinding>inflateInternal(inflater, R.layout.activity_add_relation, root, attachToRoot, component);
  }

  /**
   * Has no parent, so the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static ActivityAddRelationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAddRelationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAddRelationBinding>inflateInternal(inflater, R.layout.activity_add_relation, null, false, component);
  }

  /**
   * Binds an existing view tree instead of inflating one. The layout id tells the binding mapper
   * which class to build, and the cast in the two-argument overload relies on that class being
   * this type.
   */
  public static ActivityAddRelationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddRelationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAddRelationBinding)bind(component, view, R.layout.activity_add_relation);
  }
}

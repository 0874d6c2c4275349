/*
 * Exposes the views of activity_forward_to: a RadioGroup menuGroup with the RadioButtons men1 and
 * men2, two plain Views menBg1 and menBg2, a FrameLayout fragmentContainer, and the included title
 * bar as a nested binding. The fields are final and set once through the constructor by the
 * subclass. Every static factory resolves R.layout.activity_forward_to through ViewDataBinding.
 * The overloads without a component supply DataBindingUtil.getDefaultComponent().
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public abstract class ActivityForwardToBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final RadioButton men1;

  @NonNull
  public final RadioButton men2;

  /**
   * Typed only as View, so anything beyond View methods needs a cast.
   */
  @NonNull
  public final View menBg1;

  @NonNull
  public final View menBg2;

  @NonNull
  public final RadioGroup menuGroup;

  /**
   * The subclass passes views in this parameter order, which is not their mapping slot order.
   */
  protected ActivityForwardToBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentContainer, ViewCommonImmersiveTitleBarBinding immersiveTitle,
      RadioButton men1, RadioButton men2, View menBg1, View menBg2, RadioGroup menuGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.immersiveTitle = immersiveTitle;
    this.men1 = men1;
    this.men2 = men2;
    this.menBg1 = menBg1;
    this.menBg2 = menBg2;
    this.menuGroup = menuGroup;
  }

  /**
   * Delegates to the four-argument overload with the default component; attachToRoot true adds the
   * new root to root.
   */
  @NonNull
  public static ActivityForwardToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForwardToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityForwardToBinding>inflateInternal(inflater, R.layout.activity_forward_to, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller attaches getRoot() itself.
   */
  @NonNull
  public static ActivityForwardToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForwardToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityForwardToBinding>inflateInternal(inflater, R.layout.activity_forward_to, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_forward_to. The cast in the two-argument overload
   * assumes the mapper returns this class for that layout id.
   */
  public static ActivityForwardToBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForwardToBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityForwardToBinding)bind(component, view, R.layout.activity_forward_to);
  }
}

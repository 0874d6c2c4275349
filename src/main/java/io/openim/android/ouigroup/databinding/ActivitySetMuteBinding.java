/*
 * Holds typed references to the views of the activity_set_mute layout and to the GroupVM variable
 * that layout binds to. Every static inflate and bind method ends in
 * ViewDataBinding.inflateInternal or bind with that layout id, which returns the concrete subclass
 * that fills these fields through the protected constructor. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent(). The abstract setGroupVM is where the
 * subclass stores the view model and schedules a rebind, so callers set the variable there rather
 * than writing the field.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.vm.GroupVM;
import io.openim.android.ouicore.widget.InterceptLinearLayout;
import io.openim.android.ouigroup.R;

public abstract class ActivitySetMuteBinding extends ViewDataBinding {

  /**
   * Bound layout variable, written by the subclass in setGroupVM; it stays null until a view model
   * is set, and getGroupVM only reads it.
   */
  @Bindable
  protected GroupVM mGroupVM;
  @NonNull
  public final InterceptLinearLayout cancelMute;

  @NonNull
  public final EditText customizeDay;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  /**
   * tick through tick5 are the five check-mark images; the subclass makes at most one of them
   * visible, matching the current mute status.
   */
  @NonNull
  public final ImageView tick;

  @NonNull
  public final ImageView tick2;

  @NonNull
  public final ImageView tick3;

  @NonNull
  public final ImageView tick4;

  @NonNull
  public final ImageView tick5;

  /**
   * Only stores the views it is handed; _localFieldCount goes straight to ViewDataBinding and
   * tells it how many observable fields to track.
   */
  protected ActivitySetMuteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      InterceptLinearLayout cancelMute, EditText customizeDay,
      ViewCommonImmersiveTitleBarBinding immersiveTitle, ImageView tick, ImageView tick2,
      ImageView tick3, ImageView tick4, ImageView tick5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelMute = cancelMute;
    this.customizeDay = customizeDay;
    this.immersiveTitle = immersiveTitle;
    this.tick = tick;
    this.tick2 = tick2;
    this.tick3 = tick3;
    this.tick4 = tick4;
    this.tick5 = tick5;
  }

  /**
   * Abstract so the layout-specific subclass decides which dirty bit a new view model sets and
   * when the rebind is requested.
   */
  public abstract void setGroupVM(@Nullable GroupVM GroupVM);

  @Nullable
  public GroupVM getGroupVM() {
    return mGroupVM;
  }

  @NonNull
  public static ActivitySetMuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated hierarchy is added to root; root is also used to resolve
    // the root element's layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetMuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySetMuteBinding>inflateInternal(inflater, R.layout.activity_set_mute, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySetMuteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySetMuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the root's layout params are not resolved
    // against any container.
    return ViewDataBinding.<ActivitySetMuteBinding>inflateInternal(inflater, R.layout.activity_set_mute, null, false, component);
  }

  public static ActivitySetMuteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySetMuteBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for the layout id; the cast assumes the view was inflated from
    // activity_set_mute.
    return (ActivitySetMuteBinding)bind(component, view, R.layout.activity_set_mute);
  }
}

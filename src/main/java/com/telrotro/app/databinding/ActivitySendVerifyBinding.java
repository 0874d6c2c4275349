/*
 * Binds the send-verify layout, which holds an EditText field named hail and an included title
 * bar, to a SearchVM view model. Its inflate and bind overloads follow the same pattern as the
 * search-person binding. Each resolves to the activity_send_verify layout and uses
 * DataBindingUtil's default component when none is given. setSearchVM is left abstract for the
 * returned object to provide, and getSearchVM just reads mSearchVM.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.vm.SearchVM;

public abstract class ActivitySendVerifyBinding extends ViewDataBinding {
  @NonNull
  public final EditText hail;

  /**
   * A nested binding for the included title bar, not a View. Use its fields to reach the bar's
   * children.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  /**
   * Null until assigned. getSearchVM returns it without any check.
   */
  @Bindable
  protected SearchVM mSearchVM;

  protected ActivitySendVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText hail, ViewCommonImmersiveTitleBarBinding immersiveTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hail = hail;
    this.immersiveTitle = immersiveTitle;
  }

  public abstract void setSearchVM(@Nullable SearchVM searchVM);

  @Nullable
  public SearchVM getSearchVM() {
    return mSearchVM;
  }

  @NonNull
  public static ActivitySendVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers avoid the deprecated four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySendVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_send_verify and binds it. The root is attached to root only when
    // attachToRoot is true.
    return ViewDataBinding.<ActivitySendVerifyBinding>inflateInternal(inflater, R.layout.activity_send_verify, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySendVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySendVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is used, so the caller must place getRoot itself.
    return ViewDataBinding.<ActivitySendVerifyBinding>inflateInternal(inflater, R.layout.activity_send_verify, null, false, component);
  }

  @NonNull
  public static ActivitySendVerifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySendVerifyBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the base bind's general result to this type for the activity_send_verify layout.
    return (ActivitySendVerifyBinding)bind(component, view, R.layout.activity_send_verify);
  }
}

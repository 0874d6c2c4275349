/*
 * Declares the typed view fields for the activity_forget_password_gxt layout and reaches the data
 * binding runtime only through static helpers. The inflate overloads end in
 * ViewDataBinding.inflateInternal with this layout's id, and bind ends in ViewDataBinding's static
 * bind. Either way, the runtime builds the concrete object and the result is cast to this type.
 * Overloads without a component argument supply DataBindingUtil.getDefaultComponent(), so each
 * public entry point reaches one of the two deprecated overloads that do the work.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.widget.FormInputField;

public abstract class ActivityForgetPasswordGxtBinding extends ViewDataBinding {
  @NonNull
  public final ImageView captchaIv;

  @NonNull
  public final FormInputField codeInputField;

  @NonNull
  public final FormInputField idNumInputField;

  /**
   * Holds the binding of an included title bar, not a view, so its children are reached through it
   * rather than through this class.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final FormInputField nameInputField;

  @NonNull
  public final FormInputField phoneInputField;

  @NonNull
  public final FormInputField pwdConfirmInputField;

  @NonNull
  public final FormInputField pwdInputField;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatButton submit;

  @NonNull
  public final TextView tvCodeChange;

  /**
   * Parameters follow alphabetical field order, from captchaIv to tvCodeChange, so a subclass must
   * pass its located views in that order, not in layout order. _localFieldCount is passed
   * unchanged to ViewDataBinding.
   */
  protected ActivityForgetPasswordGxtBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView captchaIv, FormInputField codeInputField,
      FormInputField idNumInputField, ViewCommonImmersiveTitleBarBinding immersiveTitle,
      FormInputField nameInputField, FormInputField phoneInputField,
      FormInputField pwdConfirmInputField, FormInputField pwdInputField, ScrollView scrollView,
      AppCompatButton submit, TextView tvCodeChange) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captchaIv = captchaIv;
    this.codeInputField = codeInputField;
    this.idNumInputField = idNumInputField;
    this.immersiveTitle = immersiveTitle;
    this.nameInputField = nameInputField;
    this.phoneInputField = phoneInputField;
    this.pwdConfirmInputField = pwdConfirmInputField;
    this.pwdInputField = pwdInputField;
    this.scrollView = scrollView;
    this.submit = submit;
    this.tvCodeChange = tvCodeChange;
  }

  @NonNull
  public static ActivityForgetPasswordGxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Equivalent to the deprecated four-argument overload called with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForgetPasswordGxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityForgetPasswordGxtBinding>inflateInternal(inflater, R.layout.activity_forget_password_gxt, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityForgetPasswordGxtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityForgetPasswordGxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Both parent and attachment are left out here, so the caller adds the returned root to a
    // container.
    return ViewDataBinding.<ActivityForgetPasswordGxtBinding>inflateInternal(inflater, R.layout.activity_forget_password_gxt, null, false, component);
  }

  public static ActivityForgetPasswordGxtBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityForgetPasswordGxtBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The runtime looks up the binding for activity_forget_password_gxt and returns it as a
    // ViewDataBinding, so it is cast to this class.
    return (ActivityForgetPasswordGxtBinding)bind(component, view, R.layout.activity_forget_password_gxt);
  }
}

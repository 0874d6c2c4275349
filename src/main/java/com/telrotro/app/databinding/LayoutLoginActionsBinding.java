/*
 * Binds the actions block: a LinearLayout root with a customer-service text, a forgot-password
 * text and a submit button. It is inflated on its own through inflate, or built by bind from a
 * view found elsewhere, as LayoutLogin2Binding does for its loginActions child.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

public final class LayoutLoginActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customerServiceTv;

  @NonNull
  public final TextView forgotPasswordTv;

  @NonNull
  public final AppCompatButton submit;

  /**
   * Private; every instance comes from bind with all three views found.
   */
  private LayoutLoginActionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customerServiceTv, @NonNull TextView forgotPasswordTv,
      @NonNull AppCompatButton submit) {
    this.rootView = rootView;
    this.customerServiceTv = customerServiceTv;
    this.forgotPasswordTv = forgotPasswordTv;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent may be null here because it is only used for layout params; it must be non-null only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_login_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginActionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run customerServiceTv, forgotPasswordTv, then submit, and the first one missing
      // ends the block. When this binding is built from LayoutLogin2Binding, that name is the one
      // in the exception the form's bind passes up.
      id = R.id.customerServiceTv;
      TextView customerServiceTv = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceTv == null) {
        break missingId;
      }

      id = R.id.forgotPasswordTv;
      TextView forgotPasswordTv = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordTv == null) {
        break missingId;
      }

      id = R.id.submit;
      AppCompatButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      return new LayoutLoginActionsBinding((LinearLayout) rootView, customerServiceTv,
          forgotPasswordTv, submit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_login_debug_api_host layout, a LinearLayout root with two AppCompat buttons, an
 * EditText and two text views. inflate creates the tree and passes it to bind, which resolves each
 * child by ID in declaration order. If a child cannot be found, bind throws a NullPointerException
 * naming the first one missing. The resulting object holds only view references; it keeps no other
 * state and reads no text from the widgets.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

public final class DialogLoginDebugApiHostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnApplyDebugApiHost;

  @NonNull
  public final AppCompatButton btnResetDebugApiHost;

  @NonNull
  public final EditText etDebugApiHost;

  @NonNull
  public final TextView tvDebugApiHostCurrent;

  @NonNull
  public final TextView tvDebugApiHostError;

  /**
   * Private, so instances exist only through bind and never with a null child.
   */
  private DialogLoginDebugApiHostBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnApplyDebugApiHost,
      @NonNull AppCompatButton btnResetDebugApiHost, @NonNull EditText etDebugApiHost,
      @NonNull TextView tvDebugApiHostCurrent, @NonNull TextView tvDebugApiHostError) {
    this.rootView = rootView;
    this.btnApplyDebugApiHost = btnApplyDebugApiHost;
    this.btnResetDebugApiHost = btnResetDebugApiHost;
    this.etDebugApiHost = etDebugApiHost;
    this.tvDebugApiHostCurrent = tvDebugApiHostCurrent;
    this.tvDebugApiHostError = tvDebugApiHostError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginDebugApiHostBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent for layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginDebugApiHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The root is added by hand below, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_login_debug_api_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginDebugApiHostBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so when a break exits the block it holds the missing
    // ID. For example, a layout lacking etDebugApiHost stops here with id set to
    // R.id.etDebugApiHost, and the two later text views are never searched.
    missingId: {
      id = R.id.btnApplyDebugApiHost;
      AppCompatButton btnApplyDebugApiHost = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyDebugApiHost == null) {
        break missingId;
      }

      id = R.id.btnResetDebugApiHost;
      AppCompatButton btnResetDebugApiHost = ViewBindings.findChildViewById(rootView, id);
      if (btnResetDebugApiHost == null) {
        break missingId;
      }

      id = R.id.etDebugApiHost;
      EditText etDebugApiHost = ViewBindings.findChildViewById(rootView, id);
      if (etDebugApiHost == null) {
        break missingId;
      }

      id = R.id.tvDebugApiHostCurrent;
      TextView tvDebugApiHostCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugApiHostCurrent == null) {
        break missingId;
      }

      id = R.id.tvDebugApiHostError;
      TextView tvDebugApiHostError = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugApiHostError == null) {
        break missingId;
      }

      return new DialogLoginDebugApiHostBinding((LinearLayout) rootView, btnApplyDebugApiHost,
          btnResetDebugApiHost, etDebugApiHost, tvDebugApiHostCurrent, tvDebugApiHostError);
    }
    // Resolves the numeric ID to its resource name; getResourceName itself throws if these
    // resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the payment password screen. inflate builds
 * activity_payment_password and passes its root to bind. bind finds twelve required children by id
 * in a fixed order, and either returns a binding holding all of them or throws on the first one
 * that is absent. The title bar is an included layout, so it is wrapped by
 * ViewCommonImmersiveTitleBarBinding.bind instead of being stored as a plain view. Callers read
 * the public fields directly, and the binding keeps no other state.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityPaymentPasswordBinding implements ViewBinding {
  /**
   * Holds the root passed to bind, cast to LinearLayout. The layout's top element therefore has to
   * be a LinearLayout, or bind fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etNewPassword;

  @NonNull
  public final EditText etOldPassword;

  /**
   * Holds a nested binding rather than a view. If any required view inside the title bar layout is
   * missing, this class's bind throws as well.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final LinearLayout llConfirmPasswordDigits;

  @NonNull
  public final LinearLayout llNewPasswordDigits;

  @NonNull
  public final LinearLayout llOldPasswordDigits;

  @NonNull
  public final LinearLayout rowNewPassword;

  @NonNull
  public final LinearLayout rowOldPassword;

  @NonNull
  public final TextView tvConfirmPasswordLabel;

  @NonNull
  public final TextView tvNewPasswordLabel;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Called only from bind, after every lookup has returned non-null, which is why each public
   * field can be read without a null check.
   */
  private ActivityPaymentPasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText etConfirmPassword, @NonNull EditText etNewPassword, @NonNull EditText etOldPassword, @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull LinearLayout llConfirmPasswordDigits, @NonNull LinearLayout llNewPasswordDigits, @NonNull LinearLayout llOldPasswordDigits, @NonNull LinearLayout rowNewPassword, @NonNull LinearLayout rowOldPassword, @NonNull TextView tvConfirmPasswordLabel, @NonNull TextView tvNewPasswordLabel, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etConfirmPassword = etConfirmPassword;
    this.etNewPassword = etNewPassword;
    this.etOldPassword = etOldPassword;
    this.immersiveTitle = immersiveTitle;
    this.llConfirmPasswordDigits = llConfirmPasswordDigits;
    this.llNewPasswordDigits = llNewPasswordDigits;
    this.llOldPasswordDigits = llOldPasswordDigits;
    this.rowNewPassword = rowNewPassword;
    this.rowOldPassword = rowOldPassword;
    this.tvConfirmPasswordLabel = tvConfirmPasswordLabel;
    this.tvNewPasswordLabel = tvNewPasswordLabel;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false and the view is added by hand afterwards, so root is
    // the inflated layout's top view even when a parent is given. Passing attachToParent true with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_payment_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentPasswordBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it still names the view that was not
    // found.
    int id;
    // Any break leaves the block, discards the partial results and falls through to the throw
    // below, so the checks short-circuit. For example, if etNewPassword is missing, etOldPassword
    // and every later id are never searched.
    missingId: {
      id = R.id.etConfirmPassword;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.etNewPassword;
      EditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.etOldPassword;
      EditText etOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (etOldPassword == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // The nested binding is built here, before the remaining lookups. A missing view inside the
      // title bar therefore surfaces from its own bind before this method checks the digit rows.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.llConfirmPasswordDigits;
      LinearLayout llConfirmPasswordDigits = ViewBindings.findChildViewById(rootView, id);
      if (llConfirmPasswordDigits == null) {
        break missingId;
      }

      id = R.id.llNewPasswordDigits;
      LinearLayout llNewPasswordDigits = ViewBindings.findChildViewById(rootView, id);
      if (llNewPasswordDigits == null) {
        break missingId;
      }

      id = R.id.llOldPasswordDigits;
      LinearLayout llOldPasswordDigits = ViewBindings.findChildViewById(rootView, id);
      if (llOldPasswordDigits == null) {
        break missingId;
      }

      id = R.id.rowNewPassword;
      LinearLayout rowNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (rowNewPassword == null) {
        break missingId;
      }

      id = R.id.rowOldPassword;
      LinearLayout rowOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (rowOldPassword == null) {
        break missingId;
      }

      id = R.id.tvConfirmPasswordLabel;
      TextView tvConfirmPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmPasswordLabel == null) {
        break missingId;
      }

      id = R.id.tvNewPasswordLabel;
      TextView tvNewPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPasswordLabel == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      return new ActivityPaymentPasswordBinding((LinearLayout) rootView, etConfirmPassword, etNewPassword, etOldPassword, binding_immersiveTitle, llConfirmPasswordDigits, llNewPasswordDigits, llOldPasswordDigits, rowNewPassword, rowOldPassword, tvConfirmPasswordLabel, tvNewPasswordLabel, tvSubmit);
    }
    // getResourceName turns the id into a name of the form package:id/entry for the message. For
    // example, the name ends in id/tvSubmit when only the submit label is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the change-password layout. inflate builds the tree from
 * activity_change_password and passes its root to bind, which finds the title bar, three
 * SetPwdInput fields for the old, new and repeated password, a recovery row with its text, and a
 * confirm button by id. The root is also stored as main. The first required view that is absent
 * stops bind with an exception that names its id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;
import com.telrotro.shybase.view.SetPwdInput;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityChangePasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  /**
   * The same object as rootView, taken from the root in bind rather than found by id.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final SetPwdInput pwdAgain;

  @NonNull
  public final SetPwdInput pwdNew;

  @NonNull
  public final SetPwdInput pwdOld;

  @NonNull
  public final LinearLayout rowRecoverPassword;

  @NonNull
  public final TextView tvFind;

  @NonNull
  public final ShapeTextView tvSure;

  /**
   * Private; bind is the only caller, and it has already checked every argument.
   */
  private ActivityChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
      @NonNull ConstraintLayout main, @NonNull SetPwdInput pwdAgain, @NonNull SetPwdInput pwdNew,
      @NonNull SetPwdInput pwdOld, @NonNull LinearLayout rowRecoverPassword,
      @NonNull TextView tvFind, @NonNull ShapeTextView tvSure) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.main = main;
    this.pwdAgain = pwdAgain;
    this.pwdNew = pwdNew;
    this.pwdOld = pwdOld;
    this.rowRecoverPassword = rowRecoverPassword;
    this.tvFind = tvFind;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only shapes layout params; a true attachToParent with a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a failed lookup leaves an attached but unbound root in
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves the failing id for the message below.
      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // The nested bind checks the title bar's children and may throw before any password field is
      // looked up.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      // main is the root itself; a root that is not a ConstraintLayout throws ClassCastException
      // here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // pwdAgain is checked before pwdNew and pwdOld, so if all three are missing the error names
      // pwdAgain.
      id = R.id.pwdAgain;
      SetPwdInput pwdAgain = ViewBindings.findChildViewById(rootView, id);
      if (pwdAgain == null) {
        break missingId;
      }

      id = R.id.pwdNew;
      SetPwdInput pwdNew = ViewBindings.findChildViewById(rootView, id);
      if (pwdNew == null) {
        break missingId;
      }

      id = R.id.pwdOld;
      SetPwdInput pwdOld = ViewBindings.findChildViewById(rootView, id);
      if (pwdOld == null) {
        break missingId;
      }

      id = R.id.rowRecoverPassword;
      LinearLayout rowRecoverPassword = ViewBindings.findChildViewById(rootView, id);
      if (rowRecoverPassword == null) {
        break missingId;
      }

      id = R.id.tvFind;
      TextView tvFind = ViewBindings.findChildViewById(rootView, id);
      if (tvFind == null) {
        break missingId;
      }

      id = R.id.tvSure;
      ShapeTextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast repeats the one already made for
      // main.
      return new ActivityChangePasswordBinding((ConstraintLayout) rootView, binding_immersiveTitle,
          main, pwdAgain, pwdNew, pwdOld, rowRecoverPassword, tvFind, tvSure);
    }
    // For example, a layout without tvSure breaks with id equal to R.id.tvSure, and the exception
    // message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

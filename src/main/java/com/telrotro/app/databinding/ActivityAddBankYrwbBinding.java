/*
 * Binds the views of the activity_add_bank_yrwb layout to typed, final fields. The caller inflates
 * through either inflate overload, which hands the new root to bind; bind may also be used
 * directly on a view that is already inflated. bind checks twelve child ids in a fixed order,
 * wraps the included title bar in its own binding, and uses the root view as main. A missing child
 * stops the process with a NullPointerException that names that id. A returned instance therefore
 * never has a null field.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityAddBankYrwbBinding implements ViewBinding {
  /**
   * Top-level ConstraintLayout of the tree. getRoot hands it back, and main is the same reference.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompat's SwitchCompat, not the platform Switch, so the view under this id must be
   * a SwitchCompat or a subclass.
   */
  @NonNull
  public final SwitchCompat cbDefault;

  @NonNull
  public final ShapeLinearLayout contentPanel;

  /**
   * The text inputs are plain EditText fields here, so any EditText subclass in the layout fits.
   */
  @NonNull
  public final EditText etBankAdd;

  @NonNull
  public final EditText etBankName;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etNo;

  /**
   * A nested binding for the included title bar, giving access to that bar's own views.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  /**
   * Not a child lookup: bind fills it with the root cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView tvBankAddLabel;

  @NonNull
  public final TextView tvBankNameLabel;

  @NonNull
  public final ShapeTextView tvBind;

  @NonNull
  public final TextView tvNameLabel;

  @NonNull
  public final TextView tvNoLabel;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private ActivityAddBankYrwbBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat cbDefault, @NonNull ShapeLinearLayout contentPanel,
      @NonNull EditText etBankAdd, @NonNull EditText etBankName, @NonNull EditText etName,
      @NonNull EditText etNo,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull ConstraintLayout main,
      @NonNull TextView tvBankAddLabel, @NonNull TextView tvBankNameLabel,
      @NonNull ShapeTextView tvBind, @NonNull TextView tvNameLabel,
      @NonNull TextView tvNoLabel) {
    this.rootView = rootView;
    this.cbDefault = cbDefault;
    this.contentPanel = contentPanel;
    this.etBankAdd = etBankAdd;
    this.etBankName = etBankName;
    this.etName = etName;
    this.etNo = etNo;
    this.immersiveTitle = immersiveTitle;
    this.main = main;
    this.tvBankAddLabel = tvBankAddLabel;
    this.tvBankNameLabel = tvBankNameLabel;
    this.tvBind = tvBind;
    this.tvNameLabel = tvNameLabel;
    this.tvNoLabel = tvNoLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddBankYrwbBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root comes back unattached, and the caller must
    // place it, for example with setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddBankYrwbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the call returns the layout root itself. The parent,
    // when given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_add_bank_yrwb, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException. Callers that
      // attach must pass a real container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddBankYrwbBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block whose only exits are the final return or a break on a failed lookup. A break
    // carries control past the return to the error path.
    missingId: {
      // Each step sets id first, so a break leaves the failing id in place for the message.
      // Example: if cbDefault exists but contentPanel does not, the second check breaks with id =
      // R.id.contentPanel.
      id = R.id.cbDefault;
      SwitchCompat cbDefault = ViewBindings.findChildViewById(rootView, id);
      if (cbDefault == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      ShapeLinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.etBankAdd;
      EditText etBankAdd = ViewBindings.findChildViewById(rootView, id);
      if (etBankAdd == null) {
        break missingId;
      }

      id = R.id.etBankName;
      EditText etBankName = ViewBindings.findChildViewById(rootView, id);
      if (etBankName == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etNo;
      EditText etNo = ViewBindings.findChildViewById(rootView, id);
      if (etNo == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives an existing view.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      // Casts the root rather than finding a child. A root of another type throws
      // ClassCastException here, before the remaining lookups.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tvBankAddLabel;
      TextView tvBankAddLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBankAddLabel == null) {
        break missingId;
      }

      id = R.id.tvBankNameLabel;
      TextView tvBankNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBankNameLabel == null) {
        break missingId;
      }

      id = R.id.tvBind;
      ShapeTextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tvNameLabel;
      TextView tvNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNameLabel == null) {
        break missingId;
      }

      id = R.id.tvNoLabel;
      TextView tvNoLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNoLabel == null) {
        break missingId;
      }

      return new ActivityAddBankYrwbBinding((ConstraintLayout) rootView, cbDefault, contentPanel,
          etBankAdd, etBankName, etName, etNo, binding_immersiveTitle, main, tvBankAddLabel,
          tvBankNameLabel, tvBind, tvNameLabel, tvNoLabel);
    }
    // Converts the stored id into its resource name, such as package:id/tvNoLabel, so the error
    // identifies the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

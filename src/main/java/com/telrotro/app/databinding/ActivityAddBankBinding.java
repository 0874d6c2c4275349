/*
 * Maps the views of the activity_add_bank layout onto typed, final fields for the screen that uses
 * this layout. inflate creates the tree, by default with no parent, and then hands its root to
 * bind. bind resolves all thirteen child views in a fixed order, turns the included title bar view
 * into a nested binding, and treats the root as main. A binding is returned only when every lookup
 * succeeds. Otherwise a NullPointerException names the first id that was not found.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityAddBankBinding implements ViewBinding {
  /**
   * The root ConstraintLayout of the inflated tree. getRoot returns it, and main refers to the
   * same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the platform Switch, so the layout must place an android.widget.Switch, or a
   * subclass, under this id.
   */
  @NonNull
  public final Switch cbDefault;

  /**
   * The four text inputs are ShapeEditText views from the shape library, which are still EditText
   * subclasses for reading and setting text.
   */
  @NonNull
  public final ShapeEditText etBankAdd;

  @NonNull
  public final ShapeEditText etBankName;

  @NonNull
  public final ShapeEditText etName;

  @NonNull
  public final ShapeEditText etNo;

  @NonNull
  public final ShapeLinearLayout formPanel;

  /**
   * A nested binding for the included title bar, built in bind from the view found under this id.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  /**
   * Not a separate child: bind assigns the root cast to ConstraintLayout, so this and rootView are
   * the same view.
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
   * Private, so bind is the only way to create an instance, and it passes only views whose lookup
   * succeeded.
   */
  private ActivityAddBankBinding(@NonNull ConstraintLayout rootView, @NonNull Switch cbDefault,
      @NonNull ShapeEditText etBankAdd, @NonNull ShapeEditText etBankName,
      @NonNull ShapeEditText etName, @NonNull ShapeEditText etNo,
      @NonNull ShapeLinearLayout formPanel,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull ConstraintLayout main,
      @NonNull TextView tvBankAddLabel, @NonNull TextView tvBankNameLabel,
      @NonNull ShapeTextView tvBind, @NonNull TextView tvNameLabel,
      @NonNull TextView tvNoLabel) {
    this.rootView = rootView;
    this.cbDefault = cbDefault;
    this.etBankAdd = etBankAdd;
    this.etBankName = etBankName;
    this.etName = etName;
    this.etNo = etNo;
    this.formPanel = formPanel;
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
  public static ActivityAddBankBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The caller must add getRoot() to a container or
    // pass it to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the return value is the inflated layout root and never
    // the parent. Attaching, if asked for, happens on the next step.
    View root = inflater.inflate(R.layout.activity_add_bank, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true. With a null parent, this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddBankBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup jumps out of this block to the throw after it. Reaching the return means
    // all thirteen child views were found.
    missingId: {
      // Lookups run in this order, and only the first miss is reported. For example, if etName and
      // tvNoLabel are both absent, the error names etName, because its check comes first.
      id = R.id.cbDefault;
      Switch cbDefault = ViewBindings.findChildViewById(rootView, id);
      if (cbDefault == null) {
        break missingId;
      }

      id = R.id.etBankAdd;
      ShapeEditText etBankAdd = ViewBindings.findChildViewById(rootView, id);
      if (etBankAdd == null) {
        break missingId;
      }

      id = R.id.etBankName;
      ShapeEditText etBankName = ViewBindings.findChildViewById(rootView, id);
      if (etBankName == null) {
        break missingId;
      }

      id = R.id.etName;
      ShapeEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etNo;
      ShapeEditText etNo = ViewBindings.findChildViewById(rootView, id);
      if (etNo == null) {
        break missingId;
      }

      id = R.id.formPanel;
      ShapeLinearLayout formPanel = ViewBindings.findChildViewById(rootView, id);
      if (formPanel == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // Wraps the included title bar view so its inner views are reached through
      // binding_immersiveTitle.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      // The root is cast, not looked up. A layout whose root is not a ConstraintLayout fails here
      // with ClassCastException.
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

      return new ActivityAddBankBinding((ConstraintLayout) rootView, cbDefault, etBankAdd,
          etBankName, etName, etNo, formPanel, binding_immersiveTitle, main, tvBankAddLabel,
          tvBankNameLabel, tvBind, tvNameLabel, tvNoLabel);
    }
    // getResourceName turns the int id held at the break into a readable name, so the exception
    // says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

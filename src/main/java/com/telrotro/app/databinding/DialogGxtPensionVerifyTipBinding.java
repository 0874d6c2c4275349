/*
 * Wraps the dialog_gxt_pension_verify_tip layout, a FrameLayout root holding an image, an inner
 * FrameLayout body and four text views. Callers get an instance through inflate, which builds the
 * view tree, or through bind, which takes a tree that is already inflated. Both paths end in bind,
 * which finds every required child by ID and fails fast if one is absent. Once built, the binding
 * is a fixed set of final view references.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

public final class DialogGxtPensionVerifyTipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivRewardIcon;

  @NonNull
  public final FrameLayout layoutDialogBody;

  @NonNull
  public final TextView tvGoVerify;

  @NonNull
  public final TextView tvLater;

  @NonNull
  public final TextView tvTipLine1;

  @NonNull
  public final TextView tvTipLine2;

  /**
   * Private, so the only way to get an instance is bind, which first confirms that every argument
   * was found in rootView's tree.
   */
  private DialogGxtPensionVerifyTipBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivRewardIcon, @NonNull FrameLayout layoutDialogBody,
      @NonNull TextView tvGoVerify, @NonNull TextView tvLater, @NonNull TextView tvTipLine1,
      @NonNull TextView tvTipLine2) {
    this.rootView = rootView;
    this.ivRewardIcon = ivRewardIcon;
    this.layoutDialogBody = layoutDialogBody;
    this.tvGoVerify = tvGoVerify;
    this.tvLater = tvLater;
    this.tvTipLine1 = tvTipLine1;
    this.tvTipLine2 = tvTipLine2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGxtPensionVerifyTipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGxtPensionVerifyTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching
    // happens separately below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_gxt_pension_verify_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGxtPensionVerifyTipBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the missing view's ID.
    // Checks run in field order and only the first missing view is reported: with tvLater and
    // tvTipLine2 both absent, the error names tvLater.
    missingId: {
      id = R.id.ivRewardIcon;
      ImageView ivRewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardIcon == null) {
        break missingId;
      }

      id = R.id.layoutDialogBody;
      FrameLayout layoutDialogBody = ViewBindings.findChildViewById(rootView, id);
      if (layoutDialogBody == null) {
        break missingId;
      }

      id = R.id.tvGoVerify;
      TextView tvGoVerify = ViewBindings.findChildViewById(rootView, id);
      if (tvGoVerify == null) {
        break missingId;
      }

      id = R.id.tvLater;
      TextView tvLater = ViewBindings.findChildViewById(rootView, id);
      if (tvLater == null) {
        break missingId;
      }

      id = R.id.tvTipLine1;
      TextView tvTipLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipLine1 == null) {
        break missingId;
      }

      id = R.id.tvTipLine2;
      TextView tvTipLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipLine2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, matching getRoot's return type.
      return new DialogGxtPensionVerifyTipBinding((FrameLayout) rootView, ivRewardIcon,
          layoutDialogBody, tvGoVerify, tvLater, tvTipLine1, tvTipLine2);
    }
    // getResourceName turns the int ID into its package:type/entry name so the message can be
    // read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

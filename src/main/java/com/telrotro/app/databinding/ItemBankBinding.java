/*
 * Binds the item_bank list row: the row container, an eye icon, a delete button and text views for
 * bank, default flag, name and type. inflate creates the row and bind resolves each child by ID in
 * a fixed order, failing with a NullPointerException that names the first absent view. Unlike the
 * fragment bindings, the clItem container is the root view itself, so the same object is stored in
 * both rootView and clItem.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

public final class ItemBankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clItem;

  @NonNull
  public final AppCompatImageView ivEye;

  @NonNull
  public final TextView tvBank;

  @NonNull
  public final TextView tvDefault;

  @NonNull
  public final ShapeTextView tvDel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvType;

  /**
   * Called only from bind, which passes the root twice: once as rootView and once as clItem.
   */
  private ItemBankBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clItem,
      @NonNull AppCompatImageView ivEye, @NonNull TextView tvBank, @NonNull TextView tvDefault,
      @NonNull ShapeTextView tvDel, @NonNull TextView tvName, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.clItem = clItem;
    this.ivEye = ivEye;
    this.tvBank = tvBank;
    this.tvDefault = tvDefault;
    this.tvDel = tvDel;
    this.tvName = tvName;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Within a list, the parent usually supplies layout parameters here, and attachToParent
    // remains false so the list adds the row itself; passing true with a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.item_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBankBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // clItem is the root itself, not a looked-up child, so it can never trigger the missing-view
      // error; the cast fails with ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout clItem = (ConstraintLayout) rootView;

      // Each lookup writes id before searching, so breaking out of this block leaves id naming the
      // child that was not found.
      id = R.id.ivEye;
      AppCompatImageView ivEye = ViewBindings.findChildViewById(rootView, id);
      if (ivEye == null) {
        break missingId;
      }

      id = R.id.tvBank;
      TextView tvBank = ViewBindings.findChildViewById(rootView, id);
      if (tvBank == null) {
        break missingId;
      }

      id = R.id.tvDefault;
      TextView tvDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvDefault == null) {
        break missingId;
      }

      id = R.id.tvDel;
      ShapeTextView tvDel = ViewBindings.findChildViewById(rootView, id);
      if (tvDel == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The second cast of rootView cannot fail, because the cast above has already succeeded.
      return new ItemBankBinding((ConstraintLayout) rootView, clItem, ivEye, tvBank, tvDefault,
          tvDel, tvName, tvType);
    }
    // Reports only the first missing child in lookup order: with ivEye and tvType both absent, the
    // message names ivEye.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

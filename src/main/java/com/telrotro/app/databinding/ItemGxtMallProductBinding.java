/*
 * Binds the item_gxt_mall_product layout to five typed child fields under a ConstraintLayout root.
 * Both inflate overloads create the tree and pass it to bind. bind looks up btnExchange,
 * ivProduct, tvName, tvPriceNumber and tvPriceUnit in that order. The first missing id ends
 * binding with a NullPointerException naming it; otherwise the private constructor stores all
 * five.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeImageView;
import com.telrotro.app.R;

public final class ItemGxtMallProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain TextView, so any TextView subclass placed under this id in the layout
   * satisfies the lookup's cast.
   */
  @NonNull
  public final TextView btnExchange;

  /**
   * Typed as ShapeImageView; the lookup result is cast at the assignment, so another image view
   * class under this id fails with ClassCastException.
   */
  @NonNull
  public final ShapeImageView ivProduct;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPriceNumber;

  @NonNull
  public final TextView tvPriceUnit;

  private ItemGxtMallProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnExchange, @NonNull ShapeImageView ivProduct, @NonNull TextView tvName,
      @NonNull TextView tvPriceNumber, @NonNull TextView tvPriceUnit) {
    this.rootView = rootView;
    this.btnExchange = btnExchange;
    this.ivProduct = ivProduct;
    this.tvName = tvName;
    this.tvPriceNumber = tvPriceNumber;
    this.tvPriceUnit = tvPriceUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGxtMallProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGxtMallProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, only supplies layout params here; the view is attached separately below,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_gxt_mall_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGxtMallProductBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Ids are tried in the order below and id keeps the last one tried, so if ivProduct and tvName
    // were both absent, the message would name ivProduct.
    missingId: {
      id = R.id.btnExchange;
      TextView btnExchange = ViewBindings.findChildViewById(rootView, id);
      if (btnExchange == null) {
        break missingId;
      }

      id = R.id.ivProduct;
      ShapeImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPriceNumber;
      TextView tvPriceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceNumber == null) {
        break missingId;
      }

      id = R.id.tvPriceUnit;
      TextView tvPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceUnit == null) {
        break missingId;
      }

      // The ConstraintLayout cast on the root happens only here, after all five children were
      // found.
      return new ItemGxtMallProductBinding((ConstraintLayout) rootView, btnExchange, ivProduct,
          tvName, tvPriceNumber, tvPriceUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

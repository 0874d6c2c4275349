/*
 * Wraps the dialog_gxt_mall_exchange layout in a holder exposing eighteen typed child views plus a
 * LinearLayout root, so callers reach each view through a field instead of repeated lookups.
 * Callers either inflate through one of the two inflate overloads or pass an existing view to
 * bind, and both routes end in the same checked lookup. bind resolves every id in a fixed order
 * and fails on the first absent one with a NullPointerException that names it. As a result, a
 * returned holder always has all eighteen fields set.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

public final class DialogGxtMallExchangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnClose;

  /**
   * btnMinus, btnPlus and btnSubmit are typed as TextView rather than Button, so a view with one
   * of these ids must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView btnMinus;

  @NonNull
  public final TextView btnPlus;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final AppCompatImageView ivProduct;

  /**
   * The two address containers have different types, LinearLayout here and FrameLayout below, and
   * bind requires both, so the layout must keep both ids.
   */
  @NonNull
  public final LinearLayout layoutAddress;

  @NonNull
  public final FrameLayout layoutNoAddress;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvChangeAddress;

  @NonNull
  public final TextView tvNoAddressLink;

  @NonNull
  public final TextView tvPayAmount;

  @NonNull
  public final TextView tvPriceNumber;

  @NonNull
  public final TextView tvPriceUnit;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvProductQty;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvReceiverName;

  @NonNull
  public final TextView tvReceiverPhone;

  /**
   * Private, so the only way to build a holder is through bind, which passes only views it has
   * found.
   */
  private DialogGxtMallExchangeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnClose, @NonNull TextView btnMinus, @NonNull TextView btnPlus,
      @NonNull TextView btnSubmit, @NonNull AppCompatImageView ivProduct,
      @NonNull LinearLayout layoutAddress, @NonNull FrameLayout layoutNoAddress,
      @NonNull TextView tvAddress, @NonNull TextView tvChangeAddress,
      @NonNull TextView tvNoAddressLink, @NonNull TextView tvPayAmount,
      @NonNull TextView tvPriceNumber, @NonNull TextView tvPriceUnit,
      @NonNull TextView tvProductName, @NonNull TextView tvProductQty, @NonNull TextView tvQuantity,
      @NonNull TextView tvReceiverName, @NonNull TextView tvReceiverPhone) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.btnSubmit = btnSubmit;
    this.ivProduct = ivProduct;
    this.layoutAddress = layoutAddress;
    this.layoutNoAddress = layoutNoAddress;
    this.tvAddress = tvAddress;
    this.tvChangeAddress = tvChangeAddress;
    this.tvNoAddressLink = tvNoAddressLink;
    this.tvPayAmount = tvPayAmount;
    this.tvPriceNumber = tvPriceNumber;
    this.tvPriceUnit = tvPriceUnit;
    this.tvProductName = tvProductName;
    this.tvProductQty = tvProductQty;
    this.tvQuantity = tvQuantity;
    this.tvReceiverName = tvReceiverName;
    this.tvReceiverPhone = tvReceiverPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGxtMallExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGxtMallExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always created detached and then added by hand; parent still supplies layout
    // parameters, and it must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_gxt_mall_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGxtMallExchangeBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // Lookups run in field order, and the first one that returns null ends the chain; with
      // several views missing, only the earliest in this sequence is reported.
      id = R.id.btnClose;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnMinus;
      TextView btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btnPlus;
      TextView btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.ivProduct;
      AppCompatImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.layoutAddress;
      // The found view is cast to the declared local type on assignment, so a view with this id
      // but an incompatible class throws ClassCastException here instead of reaching the null
      // check.
      LinearLayout layoutAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddress == null) {
        break missingId;
      }

      id = R.id.layoutNoAddress;
      FrameLayout layoutNoAddress = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoAddress == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvChangeAddress;
      TextView tvChangeAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeAddress == null) {
        break missingId;
      }

      id = R.id.tvNoAddressLink;
      TextView tvNoAddressLink = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAddressLink == null) {
        break missingId;
      }

      id = R.id.tvPayAmount;
      TextView tvPayAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPayAmount == null) {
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

      id = R.id.tvProductName;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tvProductQty;
      TextView tvProductQty = ViewBindings.findChildViewById(rootView, id);
      if (tvProductQty == null) {
        break missingId;
      }

      id = R.id.tvQuantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }

      id = R.id.tvReceiverName;
      TextView tvReceiverName = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverName == null) {
        break missingId;
      }

      id = R.id.tvReceiverPhone;
      TextView tvReceiverPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverPhone == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view whose top element is another class
      // throws ClassCastException even after all eighteen children were found.
      return new DialogGxtMallExchangeBinding((LinearLayout) rootView, btnClose, btnMinus, btnPlus,
          btnSubmit, ivProduct, layoutAddress, layoutNoAddress, tvAddress, tvChangeAddress,
          tvNoAddressLink, tvPayAmount, tvPriceNumber, tvPriceUnit, tvProductName, tvProductQty,
          tvQuantity, tvReceiverName, tvReceiverPhone);
    }
    // id still holds the failed lookup; if every view through tvQuantity is found but
    // tvReceiverName is not, id is R.id.tvReceiverName, and getResourceName turns it into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

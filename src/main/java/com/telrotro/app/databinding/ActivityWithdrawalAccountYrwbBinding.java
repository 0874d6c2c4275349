/*
 * Binds the layout R.layout.activity_withdrawal_account_yrwb to typed, final fields. Either
 * inflate overload builds the view tree and passes its root to bind. bind looks up each required
 * child by id, wraps the included title bar and the two add slots in their own bindings, and hands
 * the results to the private constructor. The first missing view stops bind with a
 * NullPointerException naming its id, so a binding is only returned with every field set.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

/**
 * Every field is final and set once by the private constructor, which only bind calls, so an
 * instance stays tied to the one view tree it was built from.
 */
public final class ActivityWithdrawalAccountYrwbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeLinearLayout contentPanel;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final LinearLayout llAddRow;

  @NonNull
  public final RecyclerView rvAccounts;

  /**
   * slotAlipay and slotBank share a binding type but each wraps a different view found under its
   * own id, so they are distinct objects.
   */
  @NonNull
  public final ItemYrwbWithdrawalAddSlotBinding slotAlipay;

  @NonNull
  public final ItemYrwbWithdrawalAddSlotBinding slotBank;

  @NonNull
  public final Space spaceAddSlot;

  @NonNull
  public final TextView tvEmptyHint;

  private ActivityWithdrawalAccountYrwbBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeLinearLayout contentPanel,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull LinearLayout llAddRow,
      @NonNull RecyclerView rvAccounts, @NonNull ItemYrwbWithdrawalAddSlotBinding slotAlipay,
      @NonNull ItemYrwbWithdrawalAddSlotBinding slotBank, @NonNull Space spaceAddSlot,
      @NonNull TextView tvEmptyHint) {
    this.rootView = rootView;
    this.contentPanel = contentPanel;
    this.immersiveTitle = immersiveTitle;
    this.llAddRow = llAddRow;
    this.rvAccounts = rvAccounts;
    this.slotAlipay = slotAlipay;
    this.slotBank = slotBank;
    this.spaceAddSlot = spaceAddSlot;
    this.tvEmptyHint = tvEmptyHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawalAccountYrwbBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root view is inflated without layout params from any container
    // until something adds it elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawalAccountYrwbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params during
    // inflation and the root is added by hand below. When attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_withdrawal_account_yrwb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawalAccountYrwbBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. Because
    // checks run in this order, if both contentPanel and tvEmptyHint are absent, the error names
    // contentPanel.
    missingId: {
      id = R.id.contentPanel;
      ShapeLinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // The included title bar is found as a plain View and only then handed to its own binding's
      // bind, which yields the nested binding stored as immersiveTitle.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.llAddRow;
      LinearLayout llAddRow = ViewBindings.findChildViewById(rootView, id);
      if (llAddRow == null) {
        break missingId;
      }

      id = R.id.rvAccounts;
      RecyclerView rvAccounts = ViewBindings.findChildViewById(rootView, id);
      if (rvAccounts == null) {
        break missingId;
      }

      id = R.id.slotAlipay;
      View slotAlipay = ViewBindings.findChildViewById(rootView, id);
      if (slotAlipay == null) {
        break missingId;
      }
      ItemYrwbWithdrawalAddSlotBinding binding_slotAlipay = ItemYrwbWithdrawalAddSlotBinding.bind(slotAlipay);

      id = R.id.slotBank;
      View slotBank = ViewBindings.findChildViewById(rootView, id);
      if (slotBank == null) {
        break missingId;
      }
      ItemYrwbWithdrawalAddSlotBinding binding_slotBank = ItemYrwbWithdrawalAddSlotBinding.bind(slotBank);

      id = R.id.spaceAddSlot;
      Space spaceAddSlot = ViewBindings.findChildViewById(rootView, id);
      if (spaceAddSlot == null) {
        break missingId;
      }

      id = R.id.tvEmptyHint;
      TextView tvEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      // The cast runs only after every lookup has passed. A root that is not a ConstraintLayout
      // therefore fails here with a ClassCastException rather than with the missing-view error.
      return new ActivityWithdrawalAccountYrwbBinding((ConstraintLayout) rootView, contentPanel,
          binding_immersiveTitle, llAddRow, rvAccounts, binding_slotAlipay, binding_slotBank,
          spaceAddSlot, tvEmptyHint);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry. For
    // example, an absent list gives a message ending in id/rvAccounts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

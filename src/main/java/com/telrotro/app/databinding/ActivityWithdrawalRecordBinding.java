/*
 * Binds the withdrawal record layout R.layout.activity_withdrawal_record to typed, final fields: a
 * total card, the title bar, a PageRefreshLayout, a RecyclerView and three text views. Both
 * inflate overloads reach bind, which looks up each child by id, wraps the title bar in its own
 * binding and passes the results to the private constructor. A missing view stops bind with a
 * NullPointerException naming its id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drake.brv.PageRefreshLayout;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityWithdrawalRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout clTotal;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  /**
   * The same object as rootView; bind takes it from the root itself, so it is never looked up and
   * never reported missing.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final PageRefreshLayout page;

  @NonNull
  public final RecyclerView rvMoney;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBalanceTip;

  @NonNull
  public final TextView tvDate;

  private ActivityWithdrawalRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clTotal,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull ConstraintLayout main,
      @NonNull PageRefreshLayout page, @NonNull RecyclerView rvMoney, @NonNull TextView tvBalance,
      @NonNull TextView tvBalanceTip, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.clTotal = clTotal;
    this.immersiveTitle = immersiveTitle;
    this.main = main;
    this.page = page;
    this.rvMoney = rvMoney;
    this.tvBalance = tvBalance;
    this.tvBalanceTip = tvBalanceTip;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added by hand, so
    // parent must then be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_withdrawal_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawalRecordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is stored before each lookup, so after a break it names the first missing view in this
    // order. With page and tvDate both absent, page is the one reported.
    missingId: {
      id = R.id.clTotal;
      ShapeConstraintLayout clTotal = ViewBindings.findChildViewById(rootView, id);
      if (clTotal == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // The title bar is found as a plain View and then given to its own binding's bind, whose
      // result becomes immersiveTitle.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      // The cast sits after the title bar lookup, so a non-ConstraintLayout root fails here with a
      // ClassCastException only if clTotal and immersiveTitle were found.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.page;
      PageRefreshLayout page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.rvMoney;
      RecyclerView rvMoney = ViewBindings.findChildViewById(rootView, id);
      if (rvMoney == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvBalanceTip;
      TextView tvBalanceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceTip == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as main, so both fields refer to the same
      // ConstraintLayout.
      return new ActivityWithdrawalRecordBinding((ConstraintLayout) rootView, clTotal,
          binding_immersiveTitle, main, page, rvMoney, tvBalance, tvBalanceTip, tvDate);
    }
    // getResourceName yields a name of the form package:id/entry, so a missing list gives a
    // message ending in id/rvMoney.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

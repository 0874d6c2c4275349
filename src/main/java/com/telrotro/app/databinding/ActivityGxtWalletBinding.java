/*
 * Binds the wallet layout. inflate loads R.layout.activity_gxt_wallet, and bind looks up eleven
 * child views, including two card containers, a record list, balance and title texts, and a top
 * gradient view. Any one of them missing ends the lookup with an exception naming its resource.
 * Unlike several sibling screens, the title bar here is wrapped in
 * ViewCommonImmersiveTitleBarTransparentBinding, a class from this same package. The root must be
 * a ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

public final class ActivityGxtWalletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnWithdraw;

  /**
   * The two cards have different container types, ConstraintLayout for the cash card and
   * LinearLayout for the pension card, and bind's lookups are typed to match.
   */
  @NonNull
  public final ConstraintLayout cardCashWallet;

  @NonNull
  public final LinearLayout cardPensionWallet;

  /**
   * This nested binding wraps the included transparent title bar; its child views are reached
   * through it.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;

  @NonNull
  public final RecyclerView rvRecord;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvCashTitle;

  @NonNull
  public final TextView tvDetailTitle;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvPensionBalance;

  /**
   * Typed as a plain View because bind only needs it to exist, not any subclass behaviour.
   */
  @NonNull
  public final View viewTopGradient;

  /**
   * Private so that a binding exists only after all eleven lookups in bind have succeeded.
   */
  private ActivityGxtWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnWithdraw, @NonNull ConstraintLayout cardCashWallet,
      @NonNull LinearLayout cardPensionWallet,
      @NonNull ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle,
      @NonNull RecyclerView rvRecord, @NonNull TextView tvBalance, @NonNull TextView tvCashTitle,
      @NonNull TextView tvDetailTitle, @NonNull TextView tvEmpty, @NonNull TextView tvPensionBalance,
      @NonNull View viewTopGradient) {
    this.rootView = rootView;
    this.btnWithdraw = btnWithdraw;
    this.cardCashWallet = cardCashWallet;
    this.cardPensionWallet = cardPensionWallet;
    this.immersiveTitle = immersiveTitle;
    this.rvRecord = rvRecord;
    this.tvBalance = tvBalance;
    this.tvCashTitle = tvCashTitle;
    this.tvDetailTitle = tvDetailTitle;
    this.tvEmpty = tvEmpty;
    this.tvPensionBalance = tvPensionBalance;
    this.viewTopGradient = viewTopGradient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGxtWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGxtWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent; the parent, if
    // given, only shapes its layout params. Attaching follows, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_gxt_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGxtWalletBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is overwritten before each of the eleven lookups, which run in alphabetical ID order, so
    // the first missing view in that order is the one reported.
    missingId: {
      id = R.id.btnWithdraw;
      TextView btnWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (btnWithdraw == null) {
        break missingId;
      }

      id = R.id.cardCashWallet;
      ConstraintLayout cardCashWallet = ViewBindings.findChildViewById(rootView, id);
      if (cardCashWallet == null) {
        break missingId;
      }

      id = R.id.cardPensionWallet;
      LinearLayout cardPensionWallet = ViewBindings.findChildViewById(rootView, id);
      if (cardPensionWallet == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // The included title bar is found as a plain View, then bound with the transparent title-bar
      // binding before the lookups continue.
      ViewCommonImmersiveTitleBarTransparentBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(immersiveTitle);

      id = R.id.rvRecord;
      RecyclerView rvRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvRecord == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvCashTitle;
      TextView tvCashTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCashTitle == null) {
        break missingId;
      }

      id = R.id.tvDetailTitle;
      TextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTitle == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvPensionBalance;
      TextView tvPensionBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvPensionBalance == null) {
        break missingId;
      }

      // viewTopGradient is checked last; if only it is missing, every earlier lookup still runs
      // before the break.
      id = R.id.viewTopGradient;
      View viewTopGradient = ViewBindings.findChildViewById(rootView, id);
      if (viewTopGradient == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActivityGxtWalletBinding((ConstraintLayout) rootView, btnWithdraw, cardCashWallet,
          cardPensionWallet, binding_immersiveTitle, rvRecord, tvBalance, tvCashTitle,
          tvDetailTitle, tvEmpty, tvPensionBalance, viewTopGradient);
    }
    // For example, if tvEmpty is absent, id is R.id.tvEmpty when the block breaks, and the message
    // carries that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

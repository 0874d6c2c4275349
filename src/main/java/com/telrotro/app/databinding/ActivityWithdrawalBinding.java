/*
 * Binds the withdrawal form layout R.layout.activity_withdrawal to typed, final fields: the
 * balance card, the account, type, amount and pay-password inputs, the two wallet rows, their
 * labels and the submit view. Both inflate overloads end in bind, which looks up each required
 * child by id in a fixed order, wraps the included title bar in its own binding and passes
 * everything to the private constructor. Any missing view stops bind with a NullPointerException
 * naming that id, and an instance is only returned with every field filled.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

/**
 * Holds only final view references set once at construction; the binding reads no state from the
 * views and keeps none of its own.
 */
public final class ActivityWithdrawalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields, constructor parameters and bind's lookups all follow the alphabetical order of the
   * ids, not the order of the views on screen.
   */
  @NonNull
  public final ShapeConstraintLayout clBalance;

  @NonNull
  public final AppCompatEditText etAccount;

  @NonNull
  public final ShapeEditText etMoney;

  /**
   * etPayPassword is typed as a plain EditText while etAccount and etType are AppCompatEditText.
   * Each field type must be the class the layout declares for that id or one of its supertypes, or
   * bind fails with a ClassCastException on assignment.
   */
  @NonNull
  public final EditText etPayPassword;

  @NonNull
  public final AppCompatEditText etType;

  /**
   * A nested binding rather than a View; reach the title bar's root and children through it.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final ShapeLinearLayout llAccount;

  @NonNull
  public final LinearLayout llBind;

  @NonNull
  public final ShapeLinearLayout llMoney;

  @NonNull
  public final LinearLayout llPayPassword;

  @NonNull
  public final LinearLayout llPayPasswordDigits;

  @NonNull
  public final ShapeLinearLayout llType;

  @NonNull
  public final LinearLayout llYrwbWalletSelector;

  /**
   * main is the same object as rootView and getRoot(); it is taken from the root itself, not from
   * a lookup, so it can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout rowCashWallet;

  @NonNull
  public final LinearLayout rowPolicyWallet;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBalanceTip;

  @NonNull
  public final TextView tvBind;

  @NonNull
  public final TextView tvCashWalletBalance;

  @NonNull
  public final TextView tvCashWalletCheck;

  @NonNull
  public final TextView tvCashWalletName;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvPayPasswordLabel;

  @NonNull
  public final TextView tvPolicyWalletBalance;

  @NonNull
  public final TextView tvPolicyWalletCheck;

  @NonNull
  public final TextView tvPolicyWalletName;

  @NonNull
  public final TextView tvReceiveAccountLabel;

  @NonNull
  public final TextView tvReceivePaymentMethodLabel;

  @NonNull
  public final TextView tvWithdrawAll;

  @NonNull
  public final TextView tvWithdrawAmountLabel;

  @NonNull
  public final TextView tvWithdrawWalletLabel;

  @NonNull
  public final ShapeTextView tvWithdrawal;

  /**
   * Many parameters share the type TextView, so swapping two arguments in the call from bind still
   * compiles but wires the wrong views to the fields. Keep that call in the same order as this
   * list.
   */
  private ActivityWithdrawalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clBalance, @NonNull AppCompatEditText etAccount,
      @NonNull ShapeEditText etMoney, @NonNull EditText etPayPassword,
      @NonNull AppCompatEditText etType, @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
      @NonNull ShapeLinearLayout llAccount, @NonNull LinearLayout llBind,
      @NonNull ShapeLinearLayout llMoney, @NonNull LinearLayout llPayPassword,
      @NonNull LinearLayout llPayPasswordDigits, @NonNull ShapeLinearLayout llType,
      @NonNull LinearLayout llYrwbWalletSelector, @NonNull ConstraintLayout main,
      @NonNull LinearLayout rowCashWallet, @NonNull LinearLayout rowPolicyWallet,
      @NonNull TextView tvBalance, @NonNull TextView tvBalanceTip, @NonNull TextView tvBind,
      @NonNull TextView tvCashWalletBalance, @NonNull TextView tvCashWalletCheck,
      @NonNull TextView tvCashWalletName, @NonNull TextView tvMax,
      @NonNull TextView tvPayPasswordLabel, @NonNull TextView tvPolicyWalletBalance,
      @NonNull TextView tvPolicyWalletCheck, @NonNull TextView tvPolicyWalletName,
      @NonNull TextView tvReceiveAccountLabel, @NonNull TextView tvReceivePaymentMethodLabel,
      @NonNull TextView tvWithdrawAll, @NonNull TextView tvWithdrawAmountLabel,
      @NonNull TextView tvWithdrawWalletLabel, @NonNull ShapeTextView tvWithdrawal) {
    this.rootView = rootView;
    this.clBalance = clBalance;
    this.etAccount = etAccount;
    this.etMoney = etMoney;
    this.etPayPassword = etPayPassword;
    this.etType = etType;
    this.immersiveTitle = immersiveTitle;
    this.llAccount = llAccount;
    this.llBind = llBind;
    this.llMoney = llMoney;
    this.llPayPassword = llPayPassword;
    this.llPayPasswordDigits = llPayPasswordDigits;
    this.llType = llType;
    this.llYrwbWalletSelector = llYrwbWalletSelector;
    this.main = main;
    this.rowCashWallet = rowCashWallet;
    this.rowPolicyWallet = rowPolicyWallet;
    this.tvBalance = tvBalance;
    this.tvBalanceTip = tvBalanceTip;
    this.tvBind = tvBind;
    this.tvCashWalletBalance = tvCashWalletBalance;
    this.tvCashWalletCheck = tvCashWalletCheck;
    this.tvCashWalletName = tvCashWalletName;
    this.tvMax = tvMax;
    this.tvPayPasswordLabel = tvPayPasswordLabel;
    this.tvPolicyWalletBalance = tvPolicyWalletBalance;
    this.tvPolicyWalletCheck = tvPolicyWalletCheck;
    this.tvPolicyWalletName = tvPolicyWalletName;
    this.tvReceiveAccountLabel = tvReceiveAccountLabel;
    this.tvReceivePaymentMethodLabel = tvReceivePaymentMethodLabel;
    this.tvWithdrawAll = tvWithdrawAll;
    this.tvWithdrawAmountLabel = tvWithdrawAmountLabel;
    this.tvWithdrawWalletLabel = tvWithdrawWalletLabel;
    this.tvWithdrawal = tvWithdrawal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent only supplies layout params, and the root
    // is added by hand below. A true attachToParent with a null parent throws a
    // NullPointerException from addView.
    View root = inflater.inflate(R.layout.activity_withdrawal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup first stores its id, so after a break id names the view that failed. With both
    // llBind and tvMax absent, for example, llBind is checked first and is the one reported.
    missingId: {
      id = R.id.clBalance;
      ShapeConstraintLayout clBalance = ViewBindings.findChildViewById(rootView, id);
      if (clBalance == null) {
        break missingId;
      }

      id = R.id.etAccount;
      AppCompatEditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.etMoney;
      ShapeEditText etMoney = ViewBindings.findChildViewById(rootView, id);
      if (etMoney == null) {
        break missingId;
      }

      id = R.id.etPayPassword;
      EditText etPayPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPayPassword == null) {
        break missingId;
      }

      id = R.id.etType;
      AppCompatEditText etType = ViewBindings.findChildViewById(rootView, id);
      if (etType == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      // The title bar is located as a plain View because its typed wrapper comes from the nested
      // binding built on the next step.
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // Hands the included view to the title bar binding's own bind; the nested binding it returns
      // becomes immersiveTitle.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.llAccount;
      ShapeLinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.llBind;
      LinearLayout llBind = ViewBindings.findChildViewById(rootView, id);
      if (llBind == null) {
        break missingId;
      }

      id = R.id.llMoney;
      ShapeLinearLayout llMoney = ViewBindings.findChildViewById(rootView, id);
      if (llMoney == null) {
        break missingId;
      }

      id = R.id.llPayPassword;
      LinearLayout llPayPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPayPassword == null) {
        break missingId;
      }

      id = R.id.llPayPasswordDigits;
      LinearLayout llPayPasswordDigits = ViewBindings.findChildViewById(rootView, id);
      if (llPayPasswordDigits == null) {
        break missingId;
      }

      id = R.id.llType;
      ShapeLinearLayout llType = ViewBindings.findChildViewById(rootView, id);
      if (llType == null) {
        break missingId;
      }

      id = R.id.llYrwbWalletSelector;
      LinearLayout llYrwbWalletSelector = ViewBindings.findChildViewById(rootView, id);
      if (llYrwbWalletSelector == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a ConstraintLayout fails here with a
      // ClassCastException only when every earlier view was found. A missing view before this
      // point is reported first as a NullPointerException.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.rowCashWallet;
      LinearLayout rowCashWallet = ViewBindings.findChildViewById(rootView, id);
      if (rowCashWallet == null) {
        break missingId;
      }

      id = R.id.rowPolicyWallet;
      LinearLayout rowPolicyWallet = ViewBindings.findChildViewById(rootView, id);
      if (rowPolicyWallet == null) {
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

      id = R.id.tvBind;
      TextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tvCashWalletBalance;
      TextView tvCashWalletBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCashWalletBalance == null) {
        break missingId;
      }

      // Like every view here, the check marks are only tested for presence and type; bind does not
      // read or change their text or visibility.
      id = R.id.tvCashWalletCheck;
      TextView tvCashWalletCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCashWalletCheck == null) {
        break missingId;
      }

      id = R.id.tvCashWalletName;
      TextView tvCashWalletName = ViewBindings.findChildViewById(rootView, id);
      if (tvCashWalletName == null) {
        break missingId;
      }

      id = R.id.tvMax;
      TextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tvPayPasswordLabel;
      TextView tvPayPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPayPasswordLabel == null) {
        break missingId;
      }

      id = R.id.tvPolicyWalletBalance;
      TextView tvPolicyWalletBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyWalletBalance == null) {
        break missingId;
      }

      id = R.id.tvPolicyWalletCheck;
      TextView tvPolicyWalletCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyWalletCheck == null) {
        break missingId;
      }

      id = R.id.tvPolicyWalletName;
      TextView tvPolicyWalletName = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyWalletName == null) {
        break missingId;
      }

      id = R.id.tvReceiveAccountLabel;
      TextView tvReceiveAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveAccountLabel == null) {
        break missingId;
      }

      id = R.id.tvReceivePaymentMethodLabel;
      TextView tvReceivePaymentMethodLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReceivePaymentMethodLabel == null) {
        break missingId;
      }

      id = R.id.tvWithdrawAll;
      TextView tvWithdrawAll = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawAll == null) {
        break missingId;
      }

      id = R.id.tvWithdrawAmountLabel;
      TextView tvWithdrawAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawAmountLabel == null) {
        break missingId;
      }

      id = R.id.tvWithdrawWalletLabel;
      TextView tvWithdrawWalletLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawWalletLabel == null) {
        break missingId;
      }

      // Final lookup; once it passes, nothing can break out of the block and the binding is built.
      id = R.id.tvWithdrawal;
      ShapeTextView tvWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawal == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as main, so both fields refer to the
      // same ConstraintLayout.
      return new ActivityWithdrawalBinding((ConstraintLayout) rootView, clBalance, etAccount,
          etMoney, etPayPassword, etType, binding_immersiveTitle, llAccount, llBind, llMoney,
          llPayPassword, llPayPasswordDigits, llType, llYrwbWalletSelector, main, rowCashWallet,
          rowPolicyWallet, tvBalance, tvBalanceTip, tvBind, tvCashWalletBalance, tvCashWalletCheck,
          tvCashWalletName, tvMax, tvPayPasswordLabel, tvPolicyWalletBalance, tvPolicyWalletCheck,
          tvPolicyWalletName, tvReceiveAccountLabel, tvReceivePaymentMethodLabel, tvWithdrawAll,
          tvWithdrawAmountLabel, tvWithdrawWalletLabel, tvWithdrawal);
    }
    // getResourceName gives a name of the form package:id/entry, so a missing submit view yields a
    // message ending in id/tvWithdrawal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the add-shipping-address layout. inflate builds the tree from
 * activity_add_shipping_address and passes its root to bind, which finds each required child by id
 * and stores it in a final field. Callers can either inflate a fresh tree or hand bind a root
 * inflated elsewhere; both paths run the same lookups. A layout that lacks any of the ten children
 * throws an exception instead of leaving a field null.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityAddShippingAddressBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final EditText etDetail;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etRegion;

  /**
   * A nested binding built in bind from the title bar view, so the title bar's own children are
   * reached through it rather than found here.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final AppCompatImageView ivDefaultCheck;

  @NonNull
  public final LinearLayout layoutDefault;

  @NonNull
  public final NestedScrollView scrollForm;

  @NonNull
  public final TextView tvSetDefault;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private ActivityAddShippingAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnSave, @NonNull EditText etDetail, @NonNull EditText etName,
      @NonNull EditText etPhone, @NonNull EditText etRegion,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
      @NonNull AppCompatImageView ivDefaultCheck, @NonNull LinearLayout layoutDefault,
      @NonNull NestedScrollView scrollForm, @NonNull TextView tvSetDefault) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etDetail = etDetail;
    this.etName = etName;
    this.etPhone = etPhone;
    this.etRegion = etRegion;
    this.immersiveTitle = immersiveTitle;
    this.ivDefaultCheck = ivDefaultCheck;
    this.layoutDefault = layoutDefault;
    this.scrollForm = scrollForm;
    this.tvSetDefault = tvSetDefault;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddShippingAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddShippingAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so parent only supplies layout params; attaching is
    // a separate step below. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_add_shipping_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child still throws even though the root is already
    // in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAddShippingAddressBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding the id that failed; because the
      // lookups run in this order, only the first absent view is named.
      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etDetail;
      EditText etDetail = ViewBindings.findChildViewById(rootView, id);
      if (etDetail == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etRegion;
      EditText etRegion = ViewBindings.findChildViewById(rootView, id);
      if (etRegion == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // Binding the title bar checks that view's own children and can throw its own missing-view
      // error before the lookups below run.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.ivDefaultCheck;
      AppCompatImageView ivDefaultCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultCheck == null) {
        break missingId;
      }

      id = R.id.layoutDefault;
      LinearLayout layoutDefault = ViewBindings.findChildViewById(rootView, id);
      if (layoutDefault == null) {
        break missingId;
      }

      id = R.id.scrollForm;
      NestedScrollView scrollForm = ViewBindings.findChildViewById(rootView, id);
      if (scrollForm == null) {
        break missingId;
      }

      id = R.id.tvSetDefault;
      TextView tvSetDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvSetDefault == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new ActivityAddShippingAddressBinding((ConstraintLayout) rootView, btnSave, etDetail,
          etName, etPhone, etRegion, binding_immersiveTitle, ivDefaultCheck, layoutDefault,
          scrollForm, tvSetDefault);
    }
    // For example, if etName is absent, id still holds R.id.etName, getResourceName returns a name
    // of the form package:id/etName, and the exception message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

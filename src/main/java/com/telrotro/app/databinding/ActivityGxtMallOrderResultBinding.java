/*
 * Wraps the order-result screen's layout in one holder of typed view references. Either inflate
 * builds the tree from R.layout.activity_gxt_mall_order_result and passes it to bind, or a caller
 * with an already inflated root calls bind directly. bind looks up each required child by ID and
 * hands them all to the private constructor. The layout root must be a ConstraintLayout, and the
 * included title bar is exposed as its own nested binding rather than as a raw view.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

/**
 * Instances come only from bind through the private constructor, so every public field refers to a
 * view that was actually found under the root.
 */
public final class ActivityGxtMallOrderResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierContent;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnSecondary;

  /**
   * Holds the binding of the included title bar, so its children are reached through this object
   * rather than by further ID lookups.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final AppCompatImageView ivResult;

  @NonNull
  public final LinearLayout layoutActions;

  @NonNull
  public final TextView tvResultDesc;

  @NonNull
  public final TextView tvResultTitle;

  private ActivityGxtMallOrderResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierContent, @NonNull TextView btnBack, @NonNull TextView btnSecondary,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
      @NonNull AppCompatImageView ivResult, @NonNull LinearLayout layoutActions,
      @NonNull TextView tvResultDesc, @NonNull TextView tvResultTitle) {
    this.rootView = rootView;
    this.barrierContent = barrierContent;
    this.btnBack = btnBack;
    this.btnSecondary = btnSecondary;
    this.immersiveTitle = immersiveTitle;
    this.ivResult = ivResult;
    this.layoutActions = layoutActions;
    this.tvResultDesc = tvResultDesc;
    this.tvResultTitle = tvResultTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGxtMallOrderResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGxtMallOrderResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root itself, which bind
    // needs. The parent is still passed so that the root's layout params are built for that
    // container.
    View root = inflater.inflate(R.layout.activity_gxt_mall_order_result, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGxtMallOrderResultBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is reassigned before each lookup, so a break out of this block leaves it naming the view
    // that was not found. For example, if btnBack is absent, id equals R.id.btnBack when the check
    // breaks.
    missingId: {
      id = R.id.barrierContent;
      Barrier barrierContent = ViewBindings.findChildViewById(rootView, id);
      if (barrierContent == null) {
        break missingId;
      }

      id = R.id.btnBack;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSecondary;
      TextView btnSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondary == null) {
        break missingId;
      }

      // The included title bar is found as a plain View and wrapped in its own binding before the
      // remaining lookups continue.
      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.ivResult;
      AppCompatImageView ivResult = ViewBindings.findChildViewById(rootView, id);
      if (ivResult == null) {
        break missingId;
      }

      id = R.id.layoutActions;
      LinearLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.tvResultDesc;
      TextView tvResultDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvResultDesc == null) {
        break missingId;
      }

      id = R.id.tvResultTitle;
      TextView tvResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvResultTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new ActivityGxtMallOrderResultBinding((ConstraintLayout) rootView, barrierContent,
          btnBack, btnSecondary, binding_immersiveTitle, ivResult, layoutActions, tvResultDesc,
          tvResultTitle);
    }
    // Reached only by a break; getResourceName turns the numeric ID into its full resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

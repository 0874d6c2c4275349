/*
 * Binds the views of the activity_add_friend layout, whose root is a RelativeLayout, to typed,
 * final fields. inflate builds the tree and passes its root to bind. bind looks up ten child ids
 * in order and converts the included title bar into a nested binding. It returns an instance only
 * when all ten children exist; otherwise it throws. Unlike layouts whose root is a
 * ConstraintLayout, this binding has no field that repeats the root; callers reach it through
 * getRoot.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.widget.SearchView2;

public final class ActivityAddFriendBinding implements ViewBinding {
  /**
   * The inflated RelativeLayout. getRoot returns it, and no public field refers to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView avatarView;

  @NonNull
  public final ConstraintLayout clqr;

  /**
   * A nested binding for the included title bar, built from the child view found under the
   * immersiveTitle id.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  /**
   * Typed as SearchView2, so the view under this id must be that widget or a subclass.
   */
  @NonNull
  public final SearchView2 input;

  @NonNull
  public final AppCompatImageView ivBtn;

  @NonNull
  public final LinearLayout layRoot;

  @NonNull
  public final TextView qrDescTv;

  @NonNull
  public final AppCompatImageView qrIv;

  /**
   * A child RelativeLayout found by id, which is a different view from the root RelativeLayout.
   */
  @NonNull
  public final RelativeLayout scanLayout;

  @NonNull
  public final LinearLayout shadowLayout;

  /**
   * Private, so bind is the only caller, and every argument has passed its null check.
   */
  private ActivityAddFriendBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView avatarView, @NonNull ConstraintLayout clqr,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull SearchView2 input,
      @NonNull AppCompatImageView ivBtn, @NonNull LinearLayout layRoot,
      @NonNull TextView qrDescTv, @NonNull AppCompatImageView qrIv,
      @NonNull RelativeLayout scanLayout, @NonNull LinearLayout shadowLayout) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.clqr = clqr;
    this.immersiveTitle = immersiveTitle;
    this.input = input;
    this.ivBtn = ivBtn;
    this.layRoot = layRoot;
    this.qrDescTv = qrDescTv;
    this.qrIv = qrIv;
    this.scanLayout = scanLayout;
    this.shadowLayout = shadowLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment. The returned root still has to be placed by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout root is always returned. A given parent only
    // supplies layout params, and attaching is handled on the next step.
    View root = inflater.inflate(R.layout.activity_add_friend, parent, false);
    if (attachToParent) {
      // Calls addView on parent directly, so attachToParent true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddFriendBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block, skipping the return and reaching the throw below.
    // Finishing the block means all ten children were found.
    missingId: {
      // id is set before each lookup, so after a break it holds the id that failed. Checks run in
      // order, so if both avatarView and qrIv are missing, only avatarView is reported.
      id = R.id.avatarView;
      AppCompatImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.clqr;
      ConstraintLayout clqr = ViewBindings.findChildViewById(rootView, id);
      if (clqr == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // Only reached after the included view is known to exist. The nested binding then gives
      // access to that bar's own views.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.input;
      SearchView2 input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.ivBtn;
      AppCompatImageView ivBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivBtn == null) {
        break missingId;
      }

      id = R.id.layRoot;
      LinearLayout layRoot = ViewBindings.findChildViewById(rootView, id);
      if (layRoot == null) {
        break missingId;
      }

      id = R.id.qrDescTv;
      TextView qrDescTv = ViewBindings.findChildViewById(rootView, id);
      if (qrDescTv == null) {
        break missingId;
      }

      id = R.id.qrIv;
      AppCompatImageView qrIv = ViewBindings.findChildViewById(rootView, id);
      if (qrIv == null) {
        break missingId;
      }

      id = R.id.scanLayout;
      RelativeLayout scanLayout = ViewBindings.findChildViewById(rootView, id);
      if (scanLayout == null) {
        break missingId;
      }

      id = R.id.shadowLayout;
      LinearLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowLayout == null) {
        break missingId;
      }

      // The cast to RelativeLayout is the only check on the root's type. A root of another type
      // throws ClassCastException here, after all lookups have succeeded.
      return new ActivityAddFriendBinding((RelativeLayout) rootView, avatarView, clqr,
          binding_immersiveTitle, input, ivBtn, layRoot, qrDescTv, qrIv, scanLayout, shadowLayout);
    }
    // Turns the int id held at the break into a resource name such as package:id/qrIv for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

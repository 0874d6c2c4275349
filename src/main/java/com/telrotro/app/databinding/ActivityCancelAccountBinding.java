/*
 * Gives typed access to the account cancellation layout. inflate builds the tree from
 * activity_cancel_account and passes its root to bind, which finds the info card, title bar,
 * avatar, text labels, two action buttons and a WebView by id. The root is also exposed as main.
 * Every field is checked non-null in bind, and the first absent view throws an exception that
 * names its id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityCancelAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout clInfo;

  /**
   * A nested binding built from the title bar view, giving access to that bar's own children.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final AppCompatImageView ivAvatar;

  /**
   * Refers to the same object as rootView; bind assigns it from the root rather than finding it by
   * id.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView tvActing;

  @NonNull
  public final ShapeTextView tvCancel;

  @NonNull
  public final ShapeTextView tvFinish;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final WebView webView;

  /**
   * Private; only bind creates instances, after all lookups have succeeded.
   */
  private ActivityCancelAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clInfo, @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
      @NonNull AppCompatImageView ivAvatar, @NonNull ConstraintLayout main,
      @NonNull TextView tvActing, @NonNull ShapeTextView tvCancel, @NonNull ShapeTextView tvFinish,
      @NonNull TextView tvName, @NonNull WebView webView) {
    this.rootView = rootView;
    this.clInfo = clInfo;
    this.immersiveTitle = immersiveTitle;
    this.ivAvatar = ivAvatar;
    this.main = main;
    this.tvActing = tvActing;
    this.tvCancel = tvCancel;
    this.tvFinish = tvFinish;
    this.tvName = tvName;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCancelAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only shapes layout params; attaching happens below only on
    // request, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_cancel_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child makes bind throw even after the root has been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityCancelAccountBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Lookups run in this order, starting with clInfo, and id always holds the current one, so
      // only the first absent view is reported.
      id = R.id.clInfo;
      ShapeConstraintLayout clInfo = ViewBindings.findChildViewById(rootView, id);
      if (clInfo == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // Binding the title bar checks its children and may throw before ivAvatar and the later
      // views are checked.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // The root serves as main without a search; a root of another type throws ClassCastException
      // here.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tvActing;
      TextView tvActing = ViewBindings.findChildViewById(rootView, id);
      if (tvActing == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      ShapeTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvFinish;
      ShapeTextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; rootView and main are the same object here.
      return new ActivityCancelAccountBinding((ConstraintLayout) rootView, clInfo,
          binding_immersiveTitle, ivAvatar, main, tvActing, tvCancel, tvFinish, tvName, webView);
    }
    // For example, if tvFinish is missing, the loop breaks with id equal to R.id.tvFinish and the
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

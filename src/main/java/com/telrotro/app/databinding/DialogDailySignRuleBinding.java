/*
 * Wraps the dialog_daily_sign_rule layout, exposing its close image and rule text as fields of a
 * holder whose root must be a FrameLayout. Both inflate overloads create the view detached,
 * optionally add it to the parent, and then call bind. bind resolves ivSignRuleClose before
 * tvSignRuleContent and throws a NullPointerException naming the first id that is absent, so a
 * returned holder has both fields non-null.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

public final class DialogDailySignRuleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivSignRuleClose;

  @NonNull
  public final TextView tvSignRuleContent;

  private DialogDailySignRuleBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivSignRuleClose, @NonNull TextView tvSignRuleContent) {
    this.rootView = rootView;
    this.ivSignRuleClose = ivSignRuleClose;
    this.tvSignRuleContent = tvSignRuleContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDailySignRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDailySignRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters during inflation; attaching is done by addView
    // afterwards, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_daily_sign_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDailySignRuleBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.ivSignRuleClose;
      ImageView ivSignRuleClose = ViewBindings.findChildViewById(rootView, id);
      if (ivSignRuleClose == null) {
        break missingId;
      }

      id = R.id.tvSignRuleContent;
      TextView tvSignRuleContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSignRuleContent == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a view whose top element is another class throws
      // ClassCastException here.
      return new DialogDailySignRuleBinding((FrameLayout) rootView, ivSignRuleClose,
          tvSignRuleContent);
    }
    // Reached only after a break, so id names the failed lookup; if the close image exists but the
    // rule text does not, the message names tvSignRuleContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

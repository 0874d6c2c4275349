/*
 * Wraps the dialog_daily_sign_success layout, exposing three text views as fields of a holder
 * whose root must be a FrameLayout. Both inflate overloads create the view detached, optionally
 * add it to a parent, and hand it to bind. bind resolves tvSignReceive, tvSignRewardValue and
 * tvSignSuccessTip in that order and stops at the first id that returns null, throwing a
 * NullPointerException that names it. A holder is returned only when all three views were found.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

public final class DialogDailySignSuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvSignReceive;

  @NonNull
  public final TextView tvSignRewardValue;

  @NonNull
  public final TextView tvSignSuccessTip;

  private DialogDailySignSuccessBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvSignReceive, @NonNull TextView tvSignRewardValue,
      @NonNull TextView tvSignSuccessTip) {
    this.rootView = rootView;
    this.tvSignReceive = tvSignReceive;
    this.tvSignRewardValue = tvSignRewardValue;
    this.tvSignSuccessTip = tvSignSuccessTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDailySignSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDailySignSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters during inflation; addView attaches the view
    // afterwards, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_daily_sign_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDailySignSuccessBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // With several views missing, only the earliest in this sequence is reported, because the
      // first null lookup breaks out of the block.
      id = R.id.tvSignReceive;
      TextView tvSignReceive = ViewBindings.findChildViewById(rootView, id);
      if (tvSignReceive == null) {
        break missingId;
      }

      id = R.id.tvSignRewardValue;
      TextView tvSignRewardValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSignRewardValue == null) {
        break missingId;
      }

      id = R.id.tvSignSuccessTip;
      TextView tvSignSuccessTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSignSuccessTip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a FrameLayout, even
      // after every child was found.
      return new DialogDailySignSuccessBinding((FrameLayout) rootView, tvSignReceive,
          tvSignRewardValue, tvSignSuccessTip);
    }
    // id still holds the failed lookup; if the first two views are found but tvSignSuccessTip is
    // not, the message names tvSignSuccessTip's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

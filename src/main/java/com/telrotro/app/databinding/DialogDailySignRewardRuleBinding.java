/*
 * Wraps the dialog_daily_sign_reward_rule layout, exposing its two text views as fields of a
 * holder whose root must be a FrameLayout. Inflation always creates the view detached, optionally
 * adds it to the parent, then runs bind. bind looks up tvBackToSign before tvRewardRuleContent and
 * throws a NullPointerException naming the first id it cannot find, so a returned holder always
 * has both fields set.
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

public final class DialogDailySignRewardRuleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvBackToSign;

  @NonNull
  public final TextView tvRewardRuleContent;

  private DialogDailySignRewardRuleBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvBackToSign, @NonNull TextView tvRewardRuleContent) {
    this.rootView = rootView;
    this.tvBackToSign = tvBackToSign;
    this.tvRewardRuleContent = tvRewardRuleContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDailySignRewardRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDailySignRewardRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching happens through addView, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_daily_sign_reward_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDailySignRewardRuleBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.tvBackToSign;
      TextView tvBackToSign = ViewBindings.findChildViewById(rootView, id);
      if (tvBackToSign == null) {
        break missingId;
      }

      id = R.id.tvRewardRuleContent;
      TextView tvRewardRuleContent = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardRuleContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a FrameLayout, even
      // when both children were found.
      return new DialogDailySignRewardRuleBinding((FrameLayout) rootView, tvBackToSign,
          tvRewardRuleContent);
    }
    // Only reached via break, with id left at the failed lookup; if tvBackToSign is found but
    // tvRewardRuleContent is not, the message names tvRewardRuleContent's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds item_sign_day, a LinearLayout row with one image view and two text views. Both inflate
 * overloads return bind's result. bind builds the binding only after all three ids resolve;
 * otherwise it throws NullPointerException naming the first one missing.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

public final class ItemSignDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDayStatus;

  @NonNull
  public final TextView tvDayNumber;

  @NonNull
  public final TextView tvDayReward;

  private ItemSignDayBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDayStatus,
      @NonNull TextView tvDayNumber, @NonNull TextView tvDayReward) {
    this.rootView = rootView;
    this.ivDayStatus = ivDayStatus;
    this.tvDayNumber = tvDayNumber;
    this.tvDayReward = tvDayReward;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSignDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSignDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the returned view is the row itself; the parent, when given,
    // still supplies layout params.
    View root = inflater.inflate(R.layout.item_sign_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSignDayBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment precedes its lookup, so the value left in id after a break identifies the
    // missing view. For example, an absent tvDayNumber leaves id at R.id.tvDayNumber.
    missingId: {
      id = R.id.ivDayStatus;
      ImageView ivDayStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivDayStatus == null) {
        break missingId;
      }

      id = R.id.tvDayNumber;
      TextView tvDayNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvDayNumber == null) {
        break missingId;
      }

      id = R.id.tvDayReward;
      TextView tvDayReward = ViewBindings.findChildViewById(rootView, id);
      if (tvDayReward == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has passed, so a wrong root type surfaces
      // as ClassCastException only when all children exist.
      return new ItemSignDayBinding((LinearLayout) rootView, ivDayStatus, tvDayNumber, tvDayReward);
    }
    // Converts the recorded id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

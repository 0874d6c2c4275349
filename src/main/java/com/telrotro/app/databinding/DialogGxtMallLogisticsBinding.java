/*
 * Wraps the dialog_gxt_mall_logistics layout, exposing an acknowledge, a content and a title text
 * view as fields of a holder whose root must be a LinearLayout. Both inflate overloads create the
 * view detached, optionally add it to a parent, and pass it to bind. bind looks up the three ids
 * in a fixed order and throws a NullPointerException naming the first one it cannot find. A holder
 * is therefore returned only when every view is present.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

public final class DialogGxtMallLogisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLogisticsAcknowledge;

  @NonNull
  public final TextView tvLogisticsContent;

  @NonNull
  public final TextView tvLogisticsTitle;

  private DialogGxtMallLogisticsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLogisticsAcknowledge, @NonNull TextView tvLogisticsContent,
      @NonNull TextView tvLogisticsTitle) {
    this.rootView = rootView;
    this.tvLogisticsAcknowledge = tvLogisticsAcknowledge;
    this.tvLogisticsContent = tvLogisticsContent;
    this.tvLogisticsTitle = tvLogisticsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGxtMallLogisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGxtMallLogisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters during inflation; addView attaches the view
    // afterwards, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_gxt_mall_logistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGxtMallLogisticsBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // Lookups run acknowledge, content, then title; with more than one missing, only the first
      // in that order is reported.
      id = R.id.tvLogisticsAcknowledge;
      TextView tvLogisticsAcknowledge = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticsAcknowledge == null) {
        break missingId;
      }

      id = R.id.tvLogisticsContent;
      TextView tvLogisticsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticsContent == null) {
        break missingId;
      }

      id = R.id.tvLogisticsTitle;
      TextView tvLogisticsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLogisticsTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a LinearLayout, even
      // after all three children were found.
      return new DialogGxtMallLogisticsBinding((LinearLayout) rootView, tvLogisticsAcknowledge,
          tvLogisticsContent, tvLogisticsTitle);
    }
    // Reached only through a break, so id names the failed lookup; if the acknowledge and content
    // views exist but the title does not, the message names tvLogisticsTitle's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

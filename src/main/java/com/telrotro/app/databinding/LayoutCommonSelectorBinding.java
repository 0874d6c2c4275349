/*
 * Binds the shared selector layout: a LinearLayout root that is also the selector container, with
 * an arrow icon, a placeholder text and a selected-text view. inflate creates the view tree and
 * delegates to bind. bind fetches the three children by id and stops at the first one that is
 * absent, so every field of a built instance is non-null.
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

public final class LayoutCommonSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llSelectorContainer;

  @NonNull
  public final TextView tvPlaceholder;

  @NonNull
  public final TextView tvSelectedText;

  private LayoutCommonSelectorBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull LinearLayout llSelectorContainer, @NonNull TextView tvPlaceholder,
      @NonNull TextView tvSelectedText) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.llSelectorContainer = llSelectorContainer;
    this.tvPlaceholder = tvPlaceholder;
    this.tvSelectedText = tvSelectedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_common_selector, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly; the one-argument inflate always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonSelectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // This is not a lookup: the container is the root view itself, so llSelectorContainer and
      // getRoot() return the same object, and a root that is not a LinearLayout fails here with
      // ClassCastException.
      LinearLayout llSelectorContainer = (LinearLayout) rootView;

      id = R.id.tvPlaceholder;
      TextView tvPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholder == null) {
        break missingId;
      }

      id = R.id.tvSelectedText;
      TextView tvSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedText == null) {
        break missingId;
      }

      return new LayoutCommonSelectorBinding((LinearLayout) rootView, ivArrow,
          llSelectorContainer, tvPlaceholder, tvSelectedText);
    }
    // Only the first missing child is reported: with both tvPlaceholder and tvSelectedText absent,
    // the break happens at tvPlaceholder, and that is the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the layout_call_invite layout, whose FrameLayout root has no children looked up by id, so
 * the binding exposes only that root. inflate builds the view without attaching it, optionally
 * adds it to the parent, then hands it to bind.
 */
package io.openim.android.ouicalling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.openim.android.ouicalling.R;

public final class LayoutCallInviteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutCallInviteBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCallInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_call_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCallInviteBinding bind(@NonNull View rootView) {
    // bind only checks for null, since there are no child views to resolve; the cast below fails
    // for a root that is not a FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutCallInviteBinding((FrameLayout) rootView);
  }
}

/*
 * Binds view_badge, whose whole layout is one TextView. The root and the badge field are the same
 * view, taken by a cast in bind rather than found by id.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.viewbinding.ViewBinding;

import io.openim.android.ouicore.R;

@SuppressWarnings("unchecked")
@UiThread
public final class ViewBadgeBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Set to the root view itself, so it is never a child of it.
   */
  @NonNull
  public final TextView badge;

  private ViewBadgeBinding(@NonNull TextView rootView, @NonNull TextView badge) {
    this.rootView = rootView;
    this.badge = badge;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Layout params come from the parent; attaching is done below only for attachToParent true,
    // where parent must be non-null.
    View root = inflater.inflate(R.layout.view_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBadgeBinding bind(@NonNull View rootView) {
    // Null fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException. The same reference becomes both
    // rootView and badge.
    TextView badge = (TextView) rootView;

    return new ViewBadgeBinding((TextView) rootView, badge);
  }
}

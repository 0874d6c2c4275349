/*
 * Binds view_back, a layout whose root is an AppCompatImageView. Both getRoot and the back field
 * return that one view. bind checks for null and casts; it searches no children.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import io.openim.android.ouicore.R;

@SuppressWarnings("unchecked")
@UiThread
public final class ViewBackBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  /**
   * Holds the same object as rootView; bind passes one cast view for both.
   */
  @NonNull
  public final AppCompatImageView back;

  private ViewBackBinding(@NonNull AppCompatImageView rootView, @NonNull AppCompatImageView back) {
    this.rootView = rootView;
    this.back = back;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation uses the parent only for layout params. The view is added below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBackBinding bind(@NonNull View rootView) {
    // Rejects null before the cast, with rootView as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an AppCompatImageView. Because the same
    // reference is reused, back and rootView stay identical.
    AppCompatImageView back = (AppCompatImageView) rootView;

    return new ViewBackBinding((AppCompatImageView) rootView, back);
  }
}

/*
 * Binds view_back2, whose root is itself the ImageView, so rootView and back refer to the same
 * object and no child lookup takes place.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.viewbinding.ViewBinding;

import io.openim.android.ouicore.R;

@SuppressWarnings("unchecked")
@UiThread
public final class ViewBack2Binding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Same object as rootView, set from the single cast in bind.
   */
  @NonNull
  public final ImageView back;

  private ViewBack2Binding(@NonNull ImageView rootView, @NonNull ImageView back) {
    this.rootView = rootView;
    this.back = back;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBack2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBack2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent gives layout params; attaching happens only for attachToParent true and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.view_back2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBack2Binding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView instead of failing later inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the back view. Any root that is not an ImageView throws ClassCastException here.
    ImageView back = (ImageView) rootView;

    return new ViewBack2Binding((ImageView) rootView, back);
  }
}

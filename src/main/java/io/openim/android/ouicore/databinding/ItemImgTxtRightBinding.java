/*
 * Inflates item_img_txt_right and wraps only its LinearLayout root, exposing no child views. Both
 * inflate overloads go through bind, which checks for null and casts the root.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import io.openim.android.ouicore.R;

public final class ItemImgTxtRightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemImgTxtRightBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImgTxtRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImgTxtRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_img_txt_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImgTxtRightBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, and there is no child lookup to dereference the view. Without
    // this check a binding with a null root would be built, so a NullPointerException naming
    // rootView is thrown instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemImgTxtRightBinding((LinearLayout) rootView);
  }
}

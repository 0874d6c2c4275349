/*
 * Binds the list popup layout, a LinearLayout root that is also exposed as the popup container,
 * with a ListView for the entries. Both inflate overloads finish in bind, which casts the root and
 * looks up the list.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

public final class PopupCommonListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPopupContainer;

  @NonNull
  public final ListView lvPopup;

  /**
   * bind passes the same object as both rootView and llPopupContainer.
   */
  private PopupCommonListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPopupContainer, @NonNull ListView lvPopup) {
    this.rootView = rootView;
    this.llPopupContainer = llPopupContainer;
    this.lvPopup = lvPopup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCommonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCommonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; addView below needs it non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.popup_common_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCommonListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The container is the root itself, so it is cast before any lookup. id is assigned only on
      // the next step and the only break comes after that, so id is set whenever the code after
      // the block runs.
      LinearLayout llPopupContainer = (LinearLayout) rootView;

      id = R.id.lvPopup;
      ListView lvPopup = ViewBindings.findChildViewById(rootView, id);
      if (lvPopup == null) {
        break missingId;
      }

      return new PopupCommonListBinding((LinearLayout) rootView, llPopupContainer, lvPopup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates layout_im_red_packet_dialog and holds only its LinearLayout root, with no child views
 * bound. Both inflate overloads finish in bind, the only caller of the private constructor.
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

public final class LayoutImRedPacketDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutImRedPacketDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImRedPacketDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImRedPacketDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_im_red_packet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImRedPacketDialogBinding bind(@NonNull View rootView) {
    // Without child lookups, nothing else would dereference a null view, and the cast would accept
    // it. This check throws NullPointerException naming rootView before any binding exists.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutImRedPacketDialogBinding((LinearLayout) rootView);
  }
}

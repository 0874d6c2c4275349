/*
 * Binds popup_chat_msg_menu_long_click, a FrameLayout holding the TextViews tvC, tvCopy, tvD,
 * tvQuote and tvZ. The inflate overloads create the tree and pass it to bind. bind looks up the
 * five children in turn and builds the binding only when all exist, otherwise it throws with the
 * resource name of the first missing one. Callers reach the menu's text views through the public
 * fields of the returned object.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.openim.android.ouicore.R;

@SuppressWarnings("unchecked")
@UiThread
public final class PopupChatMsgMenuLongClickBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvC;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvD;

  @NonNull
  public final TextView tvQuote;

  @NonNull
  public final TextView tvZ;

  /**
   * Private, so bind is the only way to create an instance, and it passes only non-null views.
   */
  private PopupChatMsgMenuLongClickBinding(@NonNull FrameLayout rootView, @NonNull TextView tvC,
      @NonNull TextView tvCopy, @NonNull TextView tvD, @NonNull TextView tvQuote,
      @NonNull TextView tvZ) {
    this.rootView = rootView;
    this.tvC = tvC;
    this.tvCopy = tvCopy;
    this.tvD = tvD;
    this.tvQuote = tvQuote;
    this.tvZ = tvZ;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupChatMsgMenuLongClickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupChatMsgMenuLongClickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params but not attached here. The addView below is the only
    // attach step and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_chat_msg_menu_long_click, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupChatMsgMenuLongClickBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below while id
    // still holds the id that failed.
    missingId: {
      // Order is tvC, tvCopy, tvD, tvQuote, tvZ. If the first three are found but tvQuote is not,
      // the loop stops there, and the message names R.id.tvQuote while tvZ is never checked.
      id = R.id.tvC;
      TextView tvC = ViewBindings.findChildViewById(rootView, id);
      if (tvC == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvD;
      TextView tvD = ViewBindings.findChildViewById(rootView, id);
      if (tvD == null) {
        break missingId;
      }

      id = R.id.tvQuote;
      TextView tvQuote = ViewBindings.findChildViewById(rootView, id);
      if (tvQuote == null) {
        break missingId;
      }

      id = R.id.tvZ;
      TextView tvZ = ViewBindings.findChildViewById(rootView, id);
      if (tvZ == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout makes this cast throw ClassCastException.
      return new PopupChatMsgMenuLongClickBinding((FrameLayout) rootView, tvC, tvCopy, tvD, tvQuote,
          tvZ);
    }
    // Reached only by a break, so id names a view that findChildViewById did not return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

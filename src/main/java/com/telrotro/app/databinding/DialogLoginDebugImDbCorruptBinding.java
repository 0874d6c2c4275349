/*
 * Binds the dialog_login_debug_im_db_corrupt layout, a LinearLayout root with one AppCompat
 * button, one EditText and one text view. inflate builds the views and then calls bind. bind
 * either finds all three children by ID and returns a binding holding them, or throws with the
 * name of the first absent ID.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

public final class DialogLoginDebugImDbCorruptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnApplyDebugImDbCorrupt;

  @NonNull
  public final EditText etDebugImDbUserId;

  @NonNull
  public final TextView tvDebugImDbError;

  private DialogLoginDebugImDbCorruptBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnApplyDebugImDbCorrupt, @NonNull EditText etDebugImDbUserId,
      @NonNull TextView tvDebugImDbError) {
    this.rootView = rootView;
    this.btnApplyDebugImDbCorrupt = btnApplyDebugImDbCorrupt;
    this.etDebugImDbUserId = etDebugImDbUserId;
    this.tvDebugImDbError = tvDebugImDbError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginDebugImDbCorruptBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginDebugImDbCorruptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the inflater returns the layout's own root rather than the
    // parent, which bind's cast requires. Attachment, when asked for, happens afterward and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_login_debug_im_db_corrupt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginDebugImDbCorruptBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is the button, the edit text, then the error text; the first null breaks out
    // with id still set to that view's ID.
    missingId: {
      id = R.id.btnApplyDebugImDbCorrupt;
      AppCompatButton btnApplyDebugImDbCorrupt = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyDebugImDbCorrupt == null) {
        break missingId;
      }

      id = R.id.etDebugImDbUserId;
      EditText etDebugImDbUserId = ViewBindings.findChildViewById(rootView, id);
      if (etDebugImDbUserId == null) {
        break missingId;
      }

      id = R.id.tvDebugImDbError;
      TextView tvDebugImDbError = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugImDbError == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; the cast requires a LinearLayout
      // root.
      return new DialogLoginDebugImDbCorruptBinding((LinearLayout) rootView,
          btnApplyDebugImDbCorrupt, etDebugImDbUserId, tvDebugImDbError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the dialog_bottom_sheet layout so callers reach its cancel button, close button and
 * question list through typed fields instead of repeated lookups. Both inflate overloads end in
 * bind, which finds each child by id in a fixed order and builds the holder only when all three
 * exist. Otherwise it throws a NullPointerException naming the first id it could not find. The
 * root view must be a LinearLayout, because bind casts it.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

public final class DialogBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final RecyclerView recyclerviewQuestions;

  private DialogBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull ImageButton btnClose, @NonNull RecyclerView recyclerviewQuestions) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.recyclerviewQuestions = recyclerviewQuestions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached and then added by hand, so bind sees the same object
    // either way; parent still supplies layout parameters during inflation, and it must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.recyclerviewQuestions;
      RecyclerView recyclerviewQuestions = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewQuestions == null) {
        break missingId;
      }

      return new DialogBottomSheetBinding((LinearLayout) rootView, btnCancel, btnClose,
          recyclerviewQuestions);
    }
    // Reached only through a break, so id still holds the lookup that failed; if the cancel button
    // is found but the close button is not, id is R.id.btnClose and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

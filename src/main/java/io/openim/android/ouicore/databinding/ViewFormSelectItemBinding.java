/*
 * Turns a view_form_select_item tree, whose root is a LinearLayout, into typed references to its
 * label, error text, icons, selection row and selected text. inflate builds the tree unattached
 * and optionally adds it to a parent before calling bind. bind looks up each child by ID in a
 * fixed order. It then either returns a binding with every field set or throws, naming the first
 * ID it could not find.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.openim.android.ouicore.R;

public final class ViewFormSelectItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivSelectIcon;

  @NonNull
  public final TextView labelTextView;

  @NonNull
  public final LinearLayout selectLayout;

  @NonNull
  public final TextView tvSelectText;

  private ViewFormSelectItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView errorTextView, @NonNull ImageView ivArrow, @NonNull ImageView ivSelectIcon,
      @NonNull TextView labelTextView, @NonNull LinearLayout selectLayout,
      @NonNull TextView tvSelectText) {
    this.rootView = rootView;
    this.errorTextView = errorTextView;
    this.ivArrow = ivArrow;
    this.ivSelectIcon = ivSelectIcon;
    this.labelTextView = labelTextView;
    this.selectLayout = selectLayout;
    this.tvSelectText = tvSelectText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFormSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFormSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while still not attaching lets the inflater build layout params suited to
    // that parent. Attaching happens only through the addView call that follows.
    View root = inflater.inflate(R.layout.view_form_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFormSelectItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a miss reports the ID of the absent child view.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it. The code
    // after the block runs only after a break, because a full set of lookups returns from inside
    // the block.
    missingId: {
      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivSelectIcon;
      ImageView ivSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectIcon == null) {
        break missingId;
      }

      id = R.id.labelTextView;
      TextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.selectLayout;
      LinearLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }

      id = R.id.tvSelectText;
      TextView tvSelectText = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so a layout with a different root type
      // fails here with ClassCastException rather than with the missing-ID message.
      return new ViewFormSelectItemBinding((LinearLayout) rootView, errorTextView, ivArrow,
          ivSelectIcon, labelTextView, selectLayout, tvSelectText);
    }
    // getResourceName turns the int ID into its package-qualified name. For example, if ivArrow is
    // absent, the message ends in id/ivArrow instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates item_label_member and binds a nested LinearLayout and a TextView under a LinearLayout
 * root. Both inflate overloads delegate to bind, which checks the two ids in order and throws for
 * the first one missing.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.openim.android.ouicore.R;

public final class ItemLabelMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final TextView name;

  private ItemLabelMemberBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout2, @NonNull TextView name) {
    this.rootView = rootView;
    this.layout2 = layout2;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLabelMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLabelMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here; addView attaches the root afterwards, and a
    // true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_label_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLabelMemberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field is named layout2, but the view is looked up by R.id.layout_2. Renaming one
      // without the other breaks this lookup.
      id = R.id.layout_2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemLabelMemberBinding((LinearLayout) rootView, layout2, name);
    }
    // With id still holding the failed lookup, for example R.id.name when only layout_2 was found,
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates item_group_show and holds its LinearLayout root plus an AvatarImage and three text
 * views as public final fields. Both inflate paths hand the view to bind. bind finds the four
 * children in a fixed order and builds the binding only when all are present; otherwise it throws
 * naming the first missing id.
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
import io.openim.android.ouicore.widget.AvatarImage;

public final class ItemGroupShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvTag;

  private ItemGroupShowBinding(@NonNull LinearLayout rootView, @NonNull AvatarImage avatar, @NonNull TextView description, @NonNull TextView title, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.description = description;
    this.title = title;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root proper layout parameters. The
    // optional addView then adds that same root, so bind never sees the parent; attachToParent
    // true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_group_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupShowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Example: avatar, description and title are found, but tvTag is missing. id stays
      // R.id.tvTag after the break, so the message names tvTag, not any earlier view.
      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      return new ItemGroupShowBinding((LinearLayout) rootView, avatar, description, title, tvTag);
    }
    // getResourceName turns the failing id into its package-qualified name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

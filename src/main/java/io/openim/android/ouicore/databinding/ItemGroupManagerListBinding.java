/*
 * Inflates item_group_manager_list and binds an AvatarImage, an ImageView and a TextView under a
 * LinearLayout root into public final fields. The inflate overloads pass the inflated root to
 * bind. bind checks each child in order and either returns a full binding through the private
 * constructor or throws naming the first missing id.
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
import io.openim.android.ouicore.widget.AvatarImage;

public final class ItemGroupManagerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final TextView nickName;

  private ItemGroupManagerListBinding(@NonNull LinearLayout rootView, @NonNull AvatarImage avatar, @NonNull ImageView ivDel, @NonNull TextView nickName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.ivDel = ivDel;
    this.nickName = nickName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupManagerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupManagerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attachment is a separate addView, so bind
    // always receives the inflated root, and a true flag with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_group_manager_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupManagerListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // Example: avatar is present but ivDel is absent. The break leaves id as R.id.ivDel,
      // nickName is never searched, and the exception names ivDel.
      id = R.id.ivDel;
      ImageView ivDel = ViewBindings.findChildViewById(rootView, id);
      if (ivDel == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new ItemGroupManagerListBinding((LinearLayout) rootView, avatar, ivDel, nickName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

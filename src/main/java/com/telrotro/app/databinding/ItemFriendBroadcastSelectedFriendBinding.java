/*
 * Maps the item_friend_broadcast_selected_friend layout onto two typed fields, avatar and tvName,
 * under a LinearLayout root. Both inflate overloads end in bind, which requires each child. If
 * either is missing, bind throws NullPointerException with that id's resource name.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

import io.openim.android.ouicore.widget.AvatarImage;

public final class ItemFriendBroadcastSelectedFriendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * AvatarImage comes from the io.openim ouicore widget package; the lookup result is cast to it,
   * so a different view class under this id fails with ClassCastException.
   */
  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final TextView tvName;

  private ItemFriendBroadcastSelectedFriendBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarImage avatar, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendBroadcastSelectedFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: the root comes back detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendBroadcastSelectedFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_friend_broadcast_selected_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendBroadcastSelectedFriendBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.avatar;
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Only reached when both lookups returned non-null, so the private constructor never
      // receives a missing view.
      return new ItemFriendBroadcastSelectedFriendBinding((LinearLayout) rootView, avatar, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

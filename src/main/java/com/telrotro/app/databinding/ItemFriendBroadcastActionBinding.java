/*
 * Gives typed access to the three children of the item_friend_broadcast_action layout under a
 * FrameLayout root. Both inflate overloads end in bind, which checks actionCircle, ivAction and
 * tvActionLabel in that order. On the first one missing it throws NullPointerException naming that
 * id, rather than returning a partial binding.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

public final class ItemFriendBroadcastActionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A FrameLayout nested inside the root and separate from rootView; bind finds it by id instead
   * of by casting the root.
   */
  @NonNull
  public final FrameLayout actionCircle;

  @NonNull
  public final AppCompatImageView ivAction;

  @NonNull
  public final TextView tvActionLabel;

  private ItemFriendBroadcastActionBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout actionCircle, @NonNull AppCompatImageView ivAction,
      @NonNull TextView tvActionLabel) {
    this.rootView = rootView;
    this.actionCircle = actionCircle;
    this.ivAction = ivAction;
    this.tvActionLabel = tvActionLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFriendBroadcastActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFriendBroadcastActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, whatever attachToParent says, so the view is added to
    // parent at most once, by the explicit addView below.
    View root = inflater.inflate(R.layout.item_friend_broadcast_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFriendBroadcastActionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.actionCircle;
      FrameLayout actionCircle = ViewBindings.findChildViewById(rootView, id);
      if (actionCircle == null) {
        break missingId;
      }

      id = R.id.ivAction;
      AppCompatImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      id = R.id.tvActionLabel;
      TextView tvActionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvActionLabel == null) {
        break missingId;
      }

      // The FrameLayout cast on the root is checked only here, after the three lookups, so a root
      // of another class fails at this point with ClassCastException.
      return new ItemFriendBroadcastActionBinding((FrameLayout) rootView, actionCircle, ivAction,
          tvActionLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

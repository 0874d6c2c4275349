/*
 * Holds typed references to the five child views of the item_member_renderer layout, whose root is
 * a RelativeLayout. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up every child by id once, and a binding is only created if all five were found, so its
 * fields are never null afterward.
 */
package io.openim.android.ouicalling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.livekit.android.renderer.TextureViewRenderer;
import io.openim.android.ouicalling.R;
import io.openim.android.ouicore.widget.AvatarImage;

public final class ItemMemberRendererBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final RelativeLayout avatarRl;

  @NonNull
  public final ImageView micOn;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextureViewRenderer remoteSpeakerVideoView;

  private ItemMemberRendererBinding(@NonNull RelativeLayout rootView, @NonNull AvatarImage avatar,
      @NonNull RelativeLayout avatarRl, @NonNull ImageView micOn, @NonNull TextView name,
      @NonNull TextureViewRenderer remoteSpeakerVideoView) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarRl = avatarRl;
    this.micOn = micOn;
    this.name = name;
    this.remoteSpeakerVideoView = remoteSpeakerVideoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberRendererBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberRendererBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply the root's layout params while
    // attachment is left to the step below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_member_renderer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberRendererBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.avatar;
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarRl;
      RelativeLayout avatarRl = ViewBindings.findChildViewById(rootView, id);
      if (avatarRl == null) {
        break missingId;
      }

      id = R.id.micOn;
      ImageView micOn = ViewBindings.findChildViewById(rootView, id);
      if (micOn == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.remoteSpeakerVideoView;
      TextureViewRenderer remoteSpeakerVideoView = ViewBindings.findChildViewById(rootView, id);
      if (remoteSpeakerVideoView == null) {
        break missingId;
      }

      // The cast assumes the passed view is this layout's RelativeLayout root; any other view type
      // fails here with a ClassCastException.
      return new ItemMemberRendererBinding((RelativeLayout) rootView, avatar, avatarRl, micOn, name,
          remoteSpeakerVideoView);
    }
    // id still holds the last id that was looked up. For example, a layout lacking micOn reports
    // that resource's name after avatar and avatarRl were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

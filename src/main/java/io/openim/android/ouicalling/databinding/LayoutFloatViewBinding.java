/*
 * Holds typed references to five child views of the layout_float_view layout under its FrameLayout
 * root. Inflation goes through bind, which resolves the children in the order sAvatar, sTips,
 * shrink, shrinkRemoteSpeakerVideoView, waiting. It stops at the first one that is absent, so a
 * binding that does get constructed has every field set.
 */
package io.openim.android.ouicalling.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.livekit.android.renderer.TextureViewRenderer;
import io.openim.android.ouicalling.R;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouicore.widget.InterceptLinearLayout;

public final class LayoutFloatViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarImage sAvatar;

  @NonNull
  public final TextView sTips;

  /**
   * bind assigns the view found under the shrink id to this type, so a view of any other class
   * under that id fails with a ClassCastException.
   */
  @NonNull
  public final InterceptLinearLayout shrink;

  @NonNull
  public final TextureViewRenderer shrinkRemoteSpeakerVideoView;

  @NonNull
  public final LinearLayout waiting;

  private LayoutFloatViewBinding(@NonNull FrameLayout rootView, @NonNull AvatarImage sAvatar,
      @NonNull TextView sTips, @NonNull InterceptLinearLayout shrink,
      @NonNull TextureViewRenderer shrinkRemoteSpeakerVideoView, @NonNull LinearLayout waiting) {
    this.rootView = rootView;
    this.sAvatar = sAvatar;
    this.sTips = sTips;
    this.shrink = shrink;
    this.shrinkRemoteSpeakerVideoView = shrinkRemoteSpeakerVideoView;
    this.waiting = waiting;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; attaching is done separately, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_float_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatViewBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.sAvatar;
      AvatarImage sAvatar = ViewBindings.findChildViewById(rootView, id);
      if (sAvatar == null) {
        break missingId;
      }

      id = R.id.sTips;
      TextView sTips = ViewBindings.findChildViewById(rootView, id);
      if (sTips == null) {
        break missingId;
      }

      id = R.id.shrink;
      InterceptLinearLayout shrink = ViewBindings.findChildViewById(rootView, id);
      if (shrink == null) {
        break missingId;
      }

      id = R.id.shrinkRemoteSpeakerVideoView;
      // Like the other lookups, this searches the root's descendants for the id and yields null
      // when none matches.
      TextureViewRenderer shrinkRemoteSpeakerVideoView = ViewBindings.findChildViewById(rootView, id);
      if (shrinkRemoteSpeakerVideoView == null) {
        break missingId;
      }

      id = R.id.waiting;
      LinearLayout waiting = ViewBindings.findChildViewById(rootView, id);
      if (waiting == null) {
        break missingId;
      }

      // All five lookups have succeeded at this point; the root cast requires a FrameLayout.
      return new LayoutFloatViewBinding((FrameLayout) rootView, sAvatar, sTips, shrink,
          shrinkRemoteSpeakerVideoView, waiting);
    }
    // Reports the resource name of the first id that was not found; for example, a layout missing
    // only waiting fails after the other four lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

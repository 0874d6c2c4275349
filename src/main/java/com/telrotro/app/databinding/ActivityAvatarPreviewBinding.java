/*
 * Gives typed access to the avatar preview layout. inflate builds the tree from
 * activity_avatar_preview and passes its root to bind, which finds the title bar, the avatar
 * image, the popup card and the popup's two menu entries by id. Each view that is found goes into
 * a final field, and the first one that is absent stops bind with an exception that names it.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityAvatarPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding made from the title bar view, not the raw view.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final TextView menuChangeAvatar;

  @NonNull
  public final CardView menuPopup;

  @NonNull
  public final TextView menuSaveAvatar;

  /**
   * Private; bind is the only caller and checks every view first.
   */
  private ActivityAvatarPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
      @NonNull AppCompatImageView ivAvatar, @NonNull TextView menuChangeAvatar,
      @NonNull CardView menuPopup, @NonNull TextView menuSaveAvatar) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.ivAvatar = ivAvatar;
    this.menuChangeAvatar = menuChangeAvatar;
    this.menuPopup = menuPopup;
    this.menuSaveAvatar = menuSaveAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAvatarPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvatarPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only shapes layout params; a true attachToParent with a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_avatar_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root may already be attached to parent when bind throws for a missing child.
    return bind(root);
  }

  @NonNull
  public static ActivityAvatarPreviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // The title bar is checked first, so a layout missing it reports immersiveTitle even if
      // other ids are absent too.
      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // The nested bind can throw its own missing-view error for children of the title bar.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.ivAvatar;
      AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.menuChangeAvatar;
      TextView menuChangeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (menuChangeAvatar == null) {
        break missingId;
      }

      id = R.id.menuPopup;
      CardView menuPopup = ViewBindings.findChildViewById(rootView, id);
      if (menuPopup == null) {
        break missingId;
      }

      id = R.id.menuSaveAvatar;
      TextView menuSaveAvatar = ViewBindings.findChildViewById(rootView, id);
      if (menuSaveAvatar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ActivityAvatarPreviewBinding((ConstraintLayout) rootView, binding_immersiveTitle,
          ivAvatar, menuChangeAvatar, menuPopup, menuSaveAvatar);
    }
    // If menuPopup is missing, id still holds R.id.menuPopup, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the activity_invite_friends layout: two copy buttons, a title bar sub-binding, a QR image
 * and two text views, held in final fields. inflate creates the tree and passes its root to bind.
 * bind finds each view by id in a fixed order, from btnCopyDownloadLink through tvInviteCode. It
 * returns a binding only when all six are present; otherwise it throws naming the first one
 * missing.
 */
package com.telrotro.app.databinding;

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
import com.telrotro.app.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityInviteFriendsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCopyDownloadLink;

  @NonNull
  public final TextView btnCopyInviteCode;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView tvDownloadLink;

  @NonNull
  public final TextView tvInviteCode;

  private ActivityInviteFriendsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCopyDownloadLink, @NonNull TextView btnCopyInviteCode, @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull ImageView ivQrCode, @NonNull TextView tvDownloadLink, @NonNull TextView tvInviteCode) {
    this.rootView = rootView;
    this.btnCopyDownloadLink = btnCopyDownloadLink;
    this.btnCopyInviteCode = btnCopyInviteCode;
    this.immersiveTitle = immersiveTitle;
    this.ivQrCode = ivQrCode;
    this.tvDownloadLink = tvDownloadLink;
    this.tvInviteCode = tvInviteCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false here so the returned view is this layout's root. Attaching, if asked,
    // happens on the next lines.
    View root = inflater.inflate(R.layout.activity_invite_friends, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteFriendsBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it on the view that was not found.
    // Example: if ivQrCode is absent, the message names ivQrCode, not a view checked later.
    missingId: {
      id = R.id.btnCopyDownloadLink;
      // Only descendants of the root are searched, and the root itself is not matched.
      TextView btnCopyDownloadLink = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyDownloadLink == null) {
        break missingId;
      }

      id = R.id.btnCopyInviteCode;
      TextView btnCopyInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyInviteCode == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // The title bar is an included layout, so its own binding wraps the found view.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.ivQrCode;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tvDownloadLink;
      TextView tvDownloadLink = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadLink == null) {
        break missingId;
      }

      id = R.id.tvInviteCode;
      TextView tvInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCode == null) {
        break missingId;
      }

      // Every lookup succeeded. The root must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new ActivityInviteFriendsBinding((LinearLayout) rootView, btnCopyDownloadLink, btnCopyInviteCode, binding_immersiveTitle, ivQrCode, tvDownloadLink, tvInviteCode);
    }
    // Reached only by a break. getResourceName turns the missing id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

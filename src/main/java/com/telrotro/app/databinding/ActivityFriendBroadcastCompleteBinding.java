/*
 * Collects nineteen views of one layout plus its root into public final fields, checking that
 * every one exists. inflate creates the view tree from R.layout.activity_friend_broadcast_complete
 * and passes it to bind. bind looks up each id in alphabetical order, stops at the first absent
 * one and reports it by resource name. Otherwise it wraps the title bar view in its own binding
 * before calling the private constructor. The fields are set once and never reassigned.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.widget.AvatarImage;

public final class ActivityFriendBroadcastCompleteBinding implements ViewBinding {
  /**
   * The view bind was called on, which is also what getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field is non-null for the life of the binding, because the constructor runs only after
   * bind has found every view.
   */
  @NonNull
  public final ShapeLinearLayout cardTargets;

  @NonNull
  public final ShapeConstraintLayout filePreviewGroup;

  /**
   * Held as the nested binding made from the title bar view, so callers reach the title bar
   * through that object rather than through direct fields here.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final AppCompatImageView ivFileLogo;

  @NonNull
  public final AppCompatImageView ivMediaPreview;

  /**
   * Typed as AvatarImage, so a view of any other class under this id makes bind fail with
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final AvatarImage ivSenderAvatar;

  @NonNull
  public final AppCompatImageView ivVideoPlay;

  /**
   * Typed as a plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View mediaMask;

  @NonNull
  public final FrameLayout mediaPreviewGroup;

  @NonNull
  public final LinearLayout messagePreviewRow;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final RecyclerView rvTargets;

  @NonNull
  public final View titleDivider;

  @NonNull
  public final TextView tvDelivered;

  @NonNull
  public final TextView tvEstimated;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvMessagePreview;

  @NonNull
  public final TextView tvVideoDuration;

  /**
   * Private, so callers get instances from inflate or bind, which guarantee every argument was
   * found.
   */
  private ActivityFriendBroadcastCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeLinearLayout cardTargets, @NonNull ShapeConstraintLayout filePreviewGroup,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
      @NonNull AppCompatImageView ivFileLogo, @NonNull AppCompatImageView ivMediaPreview,
      @NonNull AvatarImage ivSenderAvatar, @NonNull AppCompatImageView ivVideoPlay,
      @NonNull View mediaMask, @NonNull FrameLayout mediaPreviewGroup,
      @NonNull LinearLayout messagePreviewRow, @NonNull FrameLayout previewContainer,
      @NonNull RecyclerView rvTargets, @NonNull View titleDivider, @NonNull TextView tvDelivered,
      @NonNull TextView tvEstimated, @NonNull TextView tvFileName, @NonNull TextView tvFileSize,
      @NonNull TextView tvMessagePreview, @NonNull TextView tvVideoDuration) {
    this.rootView = rootView;
    this.cardTargets = cardTargets;
    this.filePreviewGroup = filePreviewGroup;
    this.immersiveTitle = immersiveTitle;
    this.ivFileLogo = ivFileLogo;
    this.ivMediaPreview = ivMediaPreview;
    this.ivSenderAvatar = ivSenderAvatar;
    this.ivVideoPlay = ivVideoPlay;
    this.mediaMask = mediaMask;
    this.mediaPreviewGroup = mediaPreviewGroup;
    this.messagePreviewRow = messagePreviewRow;
    this.previewContainer = previewContainer;
    this.rvTargets = rvTargets;
    this.titleDivider = titleDivider;
    this.tvDelivered = tvDelivered;
    this.tvEstimated = tvEstimated;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
    this.tvMessagePreview = tvMessagePreview;
    this.tvVideoDuration = tvVideoDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind was given, not a new view.
    return rootView;
  }

  @NonNull
  public static ActivityFriendBroadcastCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendBroadcastCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout params while inflate still
    // returns the layout's own root, which bind needs. addView then does the attaching when asked.
    View root = inflater.inflate(R.layout.activity_friend_broadcast_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendBroadcastCompleteBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is then reported.
    int id;
    // Every lookup sets id before searching, so after a break id still names the view that was
    // missing.
    missingId: {
      id = R.id.cardTargets;
      // Returns null when no view beneath rootView has this id. That ends the block at the first
      // missing view, and later ids are not checked.
      ShapeLinearLayout cardTargets = ViewBindings.findChildViewById(rootView, id);
      if (cardTargets == null) {
        break missingId;
      }

      id = R.id.filePreviewGroup;
      ShapeConstraintLayout filePreviewGroup = ViewBindings.findChildViewById(rootView, id);
      if (filePreviewGroup == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // Only runs once the title bar view is known to exist.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.ivFileLogo;
      AppCompatImageView ivFileLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivFileLogo == null) {
        break missingId;
      }

      id = R.id.ivMediaPreview;
      AppCompatImageView ivMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaPreview == null) {
        break missingId;
      }

      id = R.id.ivSenderAvatar;
      AvatarImage ivSenderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivSenderAvatar == null) {
        break missingId;
      }

      id = R.id.ivVideoPlay;
      AppCompatImageView ivVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPlay == null) {
        break missingId;
      }

      id = R.id.mediaMask;
      View mediaMask = ViewBindings.findChildViewById(rootView, id);
      if (mediaMask == null) {
        break missingId;
      }

      id = R.id.mediaPreviewGroup;
      FrameLayout mediaPreviewGroup = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreviewGroup == null) {
        break missingId;
      }

      id = R.id.messagePreviewRow;
      LinearLayout messagePreviewRow = ViewBindings.findChildViewById(rootView, id);
      if (messagePreviewRow == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.rvTargets;
      RecyclerView rvTargets = ViewBindings.findChildViewById(rootView, id);
      if (rvTargets == null) {
        break missingId;
      }

      id = R.id.titleDivider;
      View titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      id = R.id.tvDelivered;
      TextView tvDelivered = ViewBindings.findChildViewById(rootView, id);
      if (tvDelivered == null) {
        break missingId;
      }

      id = R.id.tvEstimated;
      TextView tvEstimated = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimated == null) {
        break missingId;
      }

      id = R.id.tvFileName;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tvFileSize;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tvMessagePreview;
      TextView tvMessagePreview = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagePreview == null) {
        break missingId;
      }

      // This is the last lookup. The order only decides which missing view is detected first; it
      // does not affect the result when all of them exist.
      id = R.id.tvVideoDuration;
      TextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDuration == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded. The cast of rootView means bind also
      // requires this layout's own root.
      return new ActivityFriendBroadcastCompleteBinding((ConstraintLayout) rootView, cardTargets,
          filePreviewGroup, binding_immersiveTitle, ivFileLogo, ivMediaPreview, ivSenderAvatar,
          ivVideoPlay, mediaMask, mediaPreviewGroup, messagePreviewRow, previewContainer, rvTargets,
          titleDivider, tvDelivered, tvEstimated, tvFileName, tvFileSize, tvMessagePreview,
          tvVideoDuration);
    }
    // Turns the numeric id into its resource name, so a missing tvFileSize is reported with a name
    // ending in id/tvFileSize.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers never receive a
    // half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

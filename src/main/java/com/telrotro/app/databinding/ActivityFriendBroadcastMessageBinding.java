/*
 * Finds twelve views of one layout by id and keeps them, with the root ConstraintLayout, in public
 * final fields. inflate builds the tree and calls bind. bind checks the ids in alphabetical order
 * and throws on the first one that is missing. It turns the title bar view into its own nested
 * binding and passes everything to the private constructor.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji2.emojipicker.EmojiPickerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityFriendBroadcastMessageBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout bottomInputPanel;

  @NonNull
  public final ShapeLinearLayout cardTargets;

  /**
   * Typed as EmojiPickerView, so a view of another class under this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final EmojiPickerView emojiPicker;

  @NonNull
  public final AppCompatEditText etMessage;

  /**
   * Held as the nested binding made from the title bar view rather than as the view itself.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final AppCompatImageView ivEmoji;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final AppCompatImageView ivSend;

  @NonNull
  public final RecyclerView rvTargets;

  @NonNull
  public final View titleDivider;

  @NonNull
  public final TextView tvEstimated;

  /**
   * Private, so only bind calls it, after confirming each view exists.
   */
  private ActivityFriendBroadcastMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull LinearLayout bottomInputPanel,
      @NonNull ShapeLinearLayout cardTargets, @NonNull EmojiPickerView emojiPicker,
      @NonNull AppCompatEditText etMessage, @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
      @NonNull AppCompatImageView ivEmoji, @NonNull AppCompatImageView ivMore,
      @NonNull AppCompatImageView ivSend, @NonNull RecyclerView rvTargets,
      @NonNull View titleDivider, @NonNull TextView tvEstimated) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomInputPanel = bottomInputPanel;
    this.cardTargets = cardTargets;
    this.emojiPicker = emojiPicker;
    this.etMessage = etMessage;
    this.immersiveTitle = immersiveTitle;
    this.ivEmoji = ivEmoji;
    this.ivMore = ivMore;
    this.ivSend = ivSend;
    this.rvTargets = rvTargets;
    this.titleDivider = titleDivider;
    this.tvEstimated = tvEstimated;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFriendBroadcastMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, inflate leaves the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFriendBroadcastMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's root. The parent still
    // supplies layout params, and addView attaches the root when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_friend_broadcast_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFriendBroadcastMessageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is then reported.
    int id;
    // id is reassigned before each lookup, so on a break it holds the id of the first view that
    // was not found.
    missingId: {
      id = R.id.bottomBar;
      // findChildViewById returns null if no view beneath rootView carries the id.
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottomInputPanel;
      LinearLayout bottomInputPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomInputPanel == null) {
        break missingId;
      }

      id = R.id.cardTargets;
      ShapeLinearLayout cardTargets = ViewBindings.findChildViewById(rootView, id);
      if (cardTargets == null) {
        break missingId;
      }

      id = R.id.emojiPicker;
      EmojiPickerView emojiPicker = ViewBindings.findChildViewById(rootView, id);
      if (emojiPicker == null) {
        break missingId;
      }

      id = R.id.etMessage;
      AppCompatEditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // Created only after the null check on the title bar view.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.ivEmoji;
      AppCompatImageView ivEmoji = ViewBindings.findChildViewById(rootView, id);
      if (ivEmoji == null) {
        break missingId;
      }

      id = R.id.ivMore;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.ivSend;
      AppCompatImageView ivSend = ViewBindings.findChildViewById(rootView, id);
      if (ivSend == null) {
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

      id = R.id.tvEstimated;
      TextView tvEstimated = ViewBindings.findChildViewById(rootView, id);
      if (tvEstimated == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout, so bind works only on this layout's
      // own root.
      return new ActivityFriendBroadcastMessageBinding((ConstraintLayout) rootView, bottomBar,
          bottomInputPanel, cardTargets, emojiPicker, etMessage, binding_immersiveTitle, ivEmoji,
          ivMore, ivSend, rvTargets, titleDivider, tvEstimated);
    }
    // getResourceName gives the id's full name for the message, so a missing tvEstimated yields a
    // name ending in id/tvEstimated.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partly filled binding, so every field of a returned binding is
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the views of the right-side video message layout. Besides the message views, it carries
 * the upload* group of views. inflate creates the tree and hands it to bind. bind resolves fifteen
 * required children by id in a fixed order and either passes them to the private constructor or
 * throws a NullPointerException naming the first missing id. Each field is set once and is never
 * null on a built instance.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.openim.android.ouiconversation.R;
import io.openim.android.ouiconversation.widget.SendStateView;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouicore.widget.CirclePgBar;

public final class LayoutMsgVideoRightBinding implements ViewBinding {
  /**
   * Outer FrameLayout, returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarImage avatar2;

  @NonNull
  public final CirclePgBar circleBar2;

  @NonNull
  public final ImageView content2;

  @NonNull
  public final LinearLayout contentGroup2;

  @NonNull
  public final CardView cv2;

  @NonNull
  public final TextView duration2;

  /**
   * Typed as plain View, so bind accepts any view class under this id.
   */
  @NonNull
  public final View mask2;

  @NonNull
  public final TextView nickName2;

  @NonNull
  public final TextView readVanishNum2;

  @NonNull
  public final SendStateView sendState2;

  /**
   * The four upload* fields are required like the rest; bind fails if any one of them is absent.
   */
  @NonNull
  public final TextView uploadCancel;

  @NonNull
  public final ProgressBar uploadProgressBar;

  @NonNull
  public final LinearLayout uploadProgressLayout;

  @NonNull
  public final TextView uploadProgressText;

  @NonNull
  public final FrameLayout videoPlay2;

  /**
   * Private. Reached only from bind after all fifteen lookups succeed.
   */
  private LayoutMsgVideoRightBinding(@NonNull FrameLayout rootView, @NonNull AvatarImage avatar2,
      @NonNull CirclePgBar circleBar2, @NonNull ImageView content2,
      @NonNull LinearLayout contentGroup2, @NonNull CardView cv2, @NonNull TextView duration2,
      @NonNull View mask2, @NonNull TextView nickName2, @NonNull TextView readVanishNum2,
      @NonNull SendStateView sendState2, @NonNull TextView uploadCancel,
      @NonNull ProgressBar uploadProgressBar, @NonNull LinearLayout uploadProgressLayout,
      @NonNull TextView uploadProgressText, @NonNull FrameLayout videoPlay2) {
    this.rootView = rootView;
    this.avatar2 = avatar2;
    this.circleBar2 = circleBar2;
    this.content2 = content2;
    this.contentGroup2 = contentGroup2;
    this.cv2 = cv2;
    this.duration2 = duration2;
    this.mask2 = mask2;
    this.nickName2 = nickName2;
    this.readVanishNum2 = readVanishNum2;
    this.sendState2 = sendState2;
    this.uploadCancel = uploadCancel;
    this.uploadProgressBar = uploadProgressBar;
    this.uploadProgressLayout = uploadProgressLayout;
    this.uploadProgressText = uploadProgressText;
    this.videoPlay2 = videoPlay2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgVideoRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgVideoRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching is left to the explicit addView
    // below.
    View root = inflater.inflate(R.layout.layout_msg_video_right, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgVideoRightBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // The first failed check ends the block. If both duration2 and uploadCancel are absent,
    // duration2 is reported because it is checked earlier.
    missingId: {
      id = R.id.avatar2;
      // findChildViewById looks only among views below rootView.
      AvatarImage avatar2 = ViewBindings.findChildViewById(rootView, id);
      if (avatar2 == null) {
        break missingId;
      }

      id = R.id.circleBar2;
      CirclePgBar circleBar2 = ViewBindings.findChildViewById(rootView, id);
      if (circleBar2 == null) {
        break missingId;
      }

      id = R.id.content2;
      ImageView content2 = ViewBindings.findChildViewById(rootView, id);
      if (content2 == null) {
        break missingId;
      }

      id = R.id.contentGroup2;
      LinearLayout contentGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup2 == null) {
        break missingId;
      }

      id = R.id.cv2;
      CardView cv2 = ViewBindings.findChildViewById(rootView, id);
      if (cv2 == null) {
        break missingId;
      }

      id = R.id.duration2;
      TextView duration2 = ViewBindings.findChildViewById(rootView, id);
      if (duration2 == null) {
        break missingId;
      }

      id = R.id.mask2;
      // The widest lookup type, so only the id must be present.
      View mask2 = ViewBindings.findChildViewById(rootView, id);
      if (mask2 == null) {
        break missingId;
      }

      id = R.id.nickName2;
      TextView nickName2 = ViewBindings.findChildViewById(rootView, id);
      if (nickName2 == null) {
        break missingId;
      }

      id = R.id.readVanishNum2;
      TextView readVanishNum2 = ViewBindings.findChildViewById(rootView, id);
      if (readVanishNum2 == null) {
        break missingId;
      }

      id = R.id.sendState2;
      SendStateView sendState2 = ViewBindings.findChildViewById(rootView, id);
      if (sendState2 == null) {
        break missingId;
      }

      // The upload views are checked after sendState2, so any earlier missing view is reported
      // ahead of them.
      id = R.id.uploadCancel;
      TextView uploadCancel = ViewBindings.findChildViewById(rootView, id);
      if (uploadCancel == null) {
        break missingId;
      }

      id = R.id.uploadProgressBar;
      ProgressBar uploadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgressBar == null) {
        break missingId;
      }

      id = R.id.uploadProgressLayout;
      LinearLayout uploadProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgressLayout == null) {
        break missingId;
      }

      id = R.id.uploadProgressText;
      TextView uploadProgressText = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgressText == null) {
        break missingId;
      }

      // Last check. Once it passes, every required view is known to be present.
      id = R.id.videoPlay2;
      FrameLayout videoPlay2 = ViewBindings.findChildViewById(rootView, id);
      if (videoPlay2 == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here. A root of another type throws ClassCastException,
      // but only after every child was found.
      return new LayoutMsgVideoRightBinding((FrameLayout) rootView, avatar2, circleBar2, content2,
          contentGroup2, cv2, duration2, mask2, nickName2, readVanishNum2, sendState2, uploadCancel,
          uploadProgressBar, uploadProgressLayout, uploadProgressText, videoPlay2);
    }
    // id was set just before the failing check, so this name points at the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the full resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

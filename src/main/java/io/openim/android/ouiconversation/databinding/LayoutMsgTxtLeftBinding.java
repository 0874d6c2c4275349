/*
 * Provides typed fields for the views of the layout_msg_txt_left layout, whose root is a
 * LinearLayout. Both inflate overloads pass the inflated root to bind. bind looks up nine child
 * ids below the root and also records the root itself under a second field. If any lookup fails,
 * bind throws a NullPointerException naming the first missing id; otherwise the private
 * constructor stores all the views. The fields are final, so a binding keeps the views it was
 * given.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.openim.android.ouiconversation.R;
import io.openim.android.ouiconversation.widget.SafeEmojiTextView;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouicore.widget.FileDownloadView;

public final class LayoutMsgTxtLeftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final SafeEmojiTextView content;

  @NonNull
  public final FileDownloadView downloadView1;

  /**
   * Filled from the root itself rather than from a lookup, so it is the same view as the one
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout msgTxtLeftRoot;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final AppCompatImageView picture1;

  @NonNull
  public final RelativeLayout playBtn1;

  @NonNull
  public final TextView quoteContent1;

  @NonNull
  public final LinearLayout quoteLy1;

  @NonNull
  public final TextView readVanishNum;

  /**
   * The constructor is private, so instances exist only after bind has found every child. The root
   * is passed twice: once as rootView and once as msgTxtLeftRoot.
   */
  private LayoutMsgTxtLeftBinding(@NonNull LinearLayout rootView, @NonNull AvatarImage avatar,
      @NonNull SafeEmojiTextView content, @NonNull FileDownloadView downloadView1,
      @NonNull LinearLayout msgTxtLeftRoot, @NonNull TextView nickName,
      @NonNull AppCompatImageView picture1, @NonNull RelativeLayout playBtn1,
      @NonNull TextView quoteContent1, @NonNull LinearLayout quoteLy1,
      @NonNull TextView readVanishNum) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.content = content;
    this.downloadView1 = downloadView1;
    this.msgTxtLeftRoot = msgTxtLeftRoot;
    this.nickName = nickName;
    this.picture1 = picture1;
    this.playBtn1 = playBtn1;
    this.quoteContent1 = quoteContent1;
    this.quoteLy1 = quoteLy1;
    this.readVanishNum = readVanishNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgTxtLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgTxtLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater, only given parent layout params; attaching is
    // done by addView below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_msg_txt_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgTxtLeftBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // Breaking out of this labeled block skips the return and leads straight to the exception
    // below.
    missingId: {
      id = R.id.avatar;
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.content;
      SafeEmojiTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.downloadView1;
      FileDownloadView downloadView1 = ViewBindings.findChildViewById(rootView, id);
      if (downloadView1 == null) {
        break missingId;
      }

      // findChildViewById searches only below the view it is given, so the root cannot be found
      // that way and is cast directly. A root that is not a LinearLayout throws ClassCastException
      // here, before the remaining lookups run.
      LinearLayout msgTxtLeftRoot = (LinearLayout) rootView;

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.picture1;
      AppCompatImageView picture1 = ViewBindings.findChildViewById(rootView, id);
      if (picture1 == null) {
        break missingId;
      }

      id = R.id.playBtn1;
      RelativeLayout playBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (playBtn1 == null) {
        break missingId;
      }

      id = R.id.quoteContent1;
      TextView quoteContent1 = ViewBindings.findChildViewById(rootView, id);
      if (quoteContent1 == null) {
        break missingId;
      }

      id = R.id.quoteLy1;
      LinearLayout quoteLy1 = ViewBindings.findChildViewById(rootView, id);
      if (quoteLy1 == null) {
        break missingId;
      }

      id = R.id.readVanishNum;
      TextView readVanishNum = ViewBindings.findChildViewById(rootView, id);
      if (readVanishNum == null) {
        break missingId;
      }

      // This second cast of rootView is to the same type as the one above, so it cannot fail once
      // that one has passed.
      return new LayoutMsgTxtLeftBinding((LinearLayout) rootView, avatar, content, downloadView1,
          msgTxtLeftRoot, nickName, picture1, playBtn1, quoteContent1, quoteLy1, readVanishNum);
    }
    // For example, if nickName is missing, the three lookups before it succeeded, id holds
    // R.id.nickName, and the five lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the views of the right-side text message layout, one final field per named child. inflate
 * builds the view tree and hands it to bind. bind looks up each required child by id and passes
 * them all to the private constructor. If any child is absent, it throws a NullPointerException
 * that names the first missing id, so a holder is only ever built with every field set.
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
import io.openim.android.ouiconversation.widget.SendStateView;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouicore.widget.FileDownloadView;

public final class LayoutMsgTxtRightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarImage avatar2;

  @NonNull
  public final SafeEmojiTextView content2;

  @NonNull
  public final LinearLayout contentLy;

  @NonNull
  public final FileDownloadView downloadView;

  @NonNull
  public final LinearLayout msgTxtRightRoot;

  @NonNull
  public final TextView nickName2;

  @NonNull
  public final AppCompatImageView picture2;

  @NonNull
  public final RelativeLayout playBtn2;

  @NonNull
  public final TextView quoteContent2;

  @NonNull
  public final LinearLayout quoteLy2;

  @NonNull
  public final TextView readVanishNum2;

  @NonNull
  public final SendStateView sendState2;

  /**
   * Private, so instances come only from bind once every lookup has succeeded. It only stores what
   * it is given.
   */
  private LayoutMsgTxtRightBinding(@NonNull LinearLayout rootView, @NonNull AvatarImage avatar2,
      @NonNull SafeEmojiTextView content2, @NonNull LinearLayout contentLy,
      @NonNull FileDownloadView downloadView, @NonNull LinearLayout msgTxtRightRoot,
      @NonNull TextView nickName2, @NonNull AppCompatImageView picture2,
      @NonNull RelativeLayout playBtn2, @NonNull TextView quoteContent2,
      @NonNull LinearLayout quoteLy2, @NonNull TextView readVanishNum2,
      @NonNull SendStateView sendState2) {
    this.rootView = rootView;
    this.avatar2 = avatar2;
    this.content2 = content2;
    this.contentLy = contentLy;
    this.downloadView = downloadView;
    this.msgTxtRightRoot = msgTxtRightRoot;
    this.nickName2 = nickName2;
    this.picture2 = picture2;
    this.playBtn2 = playBtn2;
    this.quoteContent2 = quoteContent2;
    this.quoteLy2 = quoteLy2;
    this.readVanishNum2 = readVanishNum2;
    this.sendState2 = sendState2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgTxtRightBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgTxtRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build the root's layout
    // params for that container without adding it. Adding happens below, and only on request.
    View root = inflater.inflate(R.layout.layout_msg_txt_right, parent, false);
    // A true attachToParent needs a non-null parent, because the parent is used directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgTxtRightBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // Ids are checked in a fixed order. If both nickName2 and sendState2 are absent, the message
    // names nickName2, because its check comes first.
    missingId: {
      id = R.id.avatar2;
      // findChildViewById searches the views below rootView, so only descendants can satisfy these
      // lookups.
      AvatarImage avatar2 = ViewBindings.findChildViewById(rootView, id);
      if (avatar2 == null) {
        break missingId;
      }

      id = R.id.content2;
      SafeEmojiTextView content2 = ViewBindings.findChildViewById(rootView, id);
      if (content2 == null) {
        break missingId;
      }

      id = R.id.contentLy;
      LinearLayout contentLy = ViewBindings.findChildViewById(rootView, id);
      if (contentLy == null) {
        break missingId;
      }

      id = R.id.downloadView;
      FileDownloadView downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      // There is no lookup here; the root itself is used. The cast throws ClassCastException if
      // bind is given a view that is not a LinearLayout.
      LinearLayout msgTxtRightRoot = (LinearLayout) rootView;

      id = R.id.nickName2;
      TextView nickName2 = ViewBindings.findChildViewById(rootView, id);
      if (nickName2 == null) {
        break missingId;
      }

      id = R.id.picture2;
      AppCompatImageView picture2 = ViewBindings.findChildViewById(rootView, id);
      if (picture2 == null) {
        break missingId;
      }

      id = R.id.playBtn2;
      RelativeLayout playBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (playBtn2 == null) {
        break missingId;
      }

      id = R.id.quoteContent2;
      TextView quoteContent2 = ViewBindings.findChildViewById(rootView, id);
      if (quoteContent2 == null) {
        break missingId;
      }

      id = R.id.quoteLy2;
      LinearLayout quoteLy2 = ViewBindings.findChildViewById(rootView, id);
      if (quoteLy2 == null) {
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

      // Reached only when all eleven lookups returned non-null views.
      return new LayoutMsgTxtRightBinding((LinearLayout) rootView, avatar2, content2, contentLy,
          downloadView, msgTxtRightRoot, nickName2, picture2, playBtn2, quoteContent2, quoteLy2,
          readVanishNum2, sendState2);
    }
    // id still holds the value set just before the failed check, so this resource name identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time with the id in the message, instead of later as a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

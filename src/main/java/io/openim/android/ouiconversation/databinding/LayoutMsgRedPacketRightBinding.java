/*
 * Exposes the views of the layout_msg_red_packet_right layout as final fields of a binding whose
 * root is a FrameLayout. Inflation through either inflate overload always ends in bind, which
 * performs seventeen id lookups in a fixed order below the root. bind returns a new binding only
 * if each lookup finds a view; otherwise it throws, naming the first id that was not found.
 * Because the constructor is private and every field is final, a binding always holds the exact
 * views found when bind ran, and none of them is null.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeImageView;

import io.openim.android.ouiconversation.R;
import io.openim.android.ouiconversation.widget.SendStateView;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouicore.widget.FileDownloadView;

public final class LayoutMsgRedPacketRightBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarImage avatar2;

  @NonNull
  public final ShapeConstraintLayout content2;

  @NonNull
  public final LinearLayout contentLy;

  @NonNull
  public final CardView cv2;

  @NonNull
  public final FileDownloadView downloadView;

  @NonNull
  public final ShapeImageView ivIcon;

  @NonNull
  public final TextView nickName2;

  @NonNull
  public final ImageView picture2;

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

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final View vLine;

  /**
   * Only bind calls this. The eighteen parameters are the root followed by the seventeen views
   * bind found, in the order it looked them up, and are stored without further checks.
   */
  private LayoutMsgRedPacketRightBinding(@NonNull FrameLayout rootView,
      @NonNull AvatarImage avatar2, @NonNull ShapeConstraintLayout content2,
      @NonNull LinearLayout contentLy, @NonNull CardView cv2,
      @NonNull FileDownloadView downloadView, @NonNull ShapeImageView ivIcon,
      @NonNull TextView nickName2, @NonNull ImageView picture2, @NonNull RelativeLayout playBtn2,
      @NonNull TextView quoteContent2, @NonNull LinearLayout quoteLy2,
      @NonNull TextView readVanishNum2, @NonNull SendStateView sendState2,
      @NonNull TextView tvContent, @NonNull TextView tvStatus, @NonNull TextView tvType,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.avatar2 = avatar2;
    this.content2 = content2;
    this.contentLy = contentLy;
    this.cv2 = cv2;
    this.downloadView = downloadView;
    this.ivIcon = ivIcon;
    this.nickName2 = nickName2;
    this.picture2 = picture2;
    this.playBtn2 = playBtn2;
    this.quoteContent2 = quoteContent2;
    this.quoteLy2 = quoteLy2;
    this.readVanishNum2 = readVanishNum2;
    this.sendState2 = sendState2;
    this.tvContent = tvContent;
    this.tvStatus = tvStatus;
    this.tvType = tvType;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgRedPacketRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent is given, so the returned root has no parent layout params
    // and is not placed in any view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgRedPacketRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked never to attach, so the returned view is always the layout's own root,
    // which bind requires. The parent still lets the inflater build layout params. Attaching, if
    // requested, happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_msg_red_packet_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after any attach means the fields refer to the same views that are now in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutMsgRedPacketRightBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be named in the exception.
    int id;
    // The labeled block acts as an early exit: each failed check breaks out past the return and
    // lands on the exception code below.
    missingId: {
      id = R.id.avatar2;
      // findChildViewById looks only at views under rootView and returns null when the id is not
      // present there.
      AvatarImage avatar2 = ViewBindings.findChildViewById(rootView, id);
      if (avatar2 == null) {
        break missingId;
      }

      id = R.id.content2;
      ShapeConstraintLayout content2 = ViewBindings.findChildViewById(rootView, id);
      if (content2 == null) {
        break missingId;
      }

      id = R.id.contentLy;
      LinearLayout contentLy = ViewBindings.findChildViewById(rootView, id);
      if (contentLy == null) {
        break missingId;
      }

      // The views are checked in a fixed order, so when several are missing, the first in this
      // order decides the id reported.
      id = R.id.cv2;
      CardView cv2 = ViewBindings.findChildViewById(rootView, id);
      if (cv2 == null) {
        break missingId;
      }

      id = R.id.downloadView;
      FileDownloadView downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ShapeImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.nickName2;
      TextView nickName2 = ViewBindings.findChildViewById(rootView, id);
      if (nickName2 == null) {
        break missingId;
      }

      id = R.id.picture2;
      ImageView picture2 = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The cast succeeds only when the inflated root is a FrameLayout; any other root type raises
      // ClassCastException at this point.
      return new LayoutMsgRedPacketRightBinding((FrameLayout) rootView, avatar2, content2, contentLy,
          cv2, downloadView, ivIcon, nickName2, picture2, playBtn2, quoteContent2, quoteLy2,
          readVanishNum2, sendState2, tvContent, tvStatus, tvType, vLine);
    }
    // id names whichever lookup broke out of the block. If only vLine is missing, all sixteen
    // earlier lookups succeed first and the message names vLine. getResourceName returns the
    // package:type/entry form used in the text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

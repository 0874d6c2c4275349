/*
 * Holds typed references to the views of the activity_redpacket_detail layout, so callers can
 * reach them without repeated lookups. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or pass an already inflated root to bind. bind looks up
 * each required child by id in a fixed order. It builds the binding only when all ten are found;
 * the first absent id aborts with a NullPointerException naming that resource.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drake.brv.PageRefreshLayout;
import com.hjq.shape.view.ShapeTextView;

import io.openim.android.ouiconversation.R;
import io.openim.android.ouicore.widget.AvatarImage;

/**
 * Every public field is final and set once by the private constructor, so a binding never holds a
 * null view reference.
 */
public final class ActivityRedpacketDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot. Kept private so callers reach the root through the ViewBinding interface.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backIv;

  @NonNull
  public final TextView detailsText;

  @NonNull
  public final TextView greetingText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final PageRefreshLayout page;

  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final AvatarImage senderAvatar;

  @NonNull
  public final TextView senderInfoText;

  @NonNull
  public final ImageView senderTips;

  @NonNull
  public final ShapeTextView tvTip;

  /**
   * Private so that bind is the only way to create an instance, after every lookup has succeeded.
   */
  private ActivityRedpacketDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backIv, @NonNull TextView detailsText,
      @NonNull TextView greetingText, @NonNull TextView infoText, @NonNull PageRefreshLayout page,
      @NonNull RecyclerView rvMembers, @NonNull AvatarImage senderAvatar,
      @NonNull TextView senderInfoText, @NonNull ImageView senderTips,
      @NonNull ShapeTextView tvTip) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.detailsText = detailsText;
    this.greetingText = greetingText;
    this.infoText = infoText;
    this.page = page;
    this.rvMembers = rvMembers;
    this.senderAvatar = senderAvatar;
    this.senderInfoText = senderInfoText;
    this.senderTips = senderTips;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRedpacketDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRedpacketDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. That way inflate returns the layout's
    // own root and not the parent, and the root is added explicitly below. If attachToParent is
    // true but parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_redpacket_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRedpacketDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the code after the block can name the view that
    // was missing.
    int id;
    // Every failed lookup breaks out of this labeled block, which skips the return and falls
    // through to the throw.
    missingId: {
      id = R.id.backIv;
      // findChildViewById searches the descendants of rootView and returns null when no view has
      // this id.
      AppCompatImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.detailsText;
      TextView detailsText = ViewBindings.findChildViewById(rootView, id);
      if (detailsText == null) {
        break missingId;
      }

      id = R.id.greetingText;
      TextView greetingText = ViewBindings.findChildViewById(rootView, id);
      if (greetingText == null) {
        break missingId;
      }

      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.page;
      PageRefreshLayout page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.rvMembers;
      RecyclerView rvMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvMembers == null) {
        break missingId;
      }

      id = R.id.senderAvatar;
      AvatarImage senderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (senderAvatar == null) {
        break missingId;
      }

      id = R.id.senderInfoText;
      TextView senderInfoText = ViewBindings.findChildViewById(rootView, id);
      if (senderInfoText == null) {
        break missingId;
      }

      id = R.id.senderTips;
      ImageView senderTips = ViewBindings.findChildViewById(rootView, id);
      if (senderTips == null) {
        break missingId;
      }

      id = R.id.tvTip;
      ShapeTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view. The cast throws ClassCastException if the
      // passed root is not a ConstraintLayout.
      return new ActivityRedpacketDetailBinding((ConstraintLayout) rootView, backIv, detailsText,
          greetingText, infoText, page, rvMembers, senderAvatar, senderInfoText, senderTips, tvTip);
    }
    // getResourceName turns the numeric id into its full resource name for the message. For
    // example, if only senderTips is absent, id still holds R.id.senderTips when the block is
    // left, so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the layout_msg_files_left resource, among them a CirclePgBar, a
 * ShapeConstraintLayout and a SendStateView, to final fields. inflate produces the tree, and bind
 * walks ten required ids in a fixed order. The first id not found ends the walk with an exception.
 * When all ten are found, the children and the root go to the private constructor. getRoot returns
 * the root that bind was given, so the binding and that tree share a single set of views.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;

import io.openim.android.ouiconversation.R;
import io.openim.android.ouiconversation.widget.SendStateView;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouicore.widget.CirclePgBar;

public final class LayoutMsgFilesLeftBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot. It is the same object that was passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final CirclePgBar circleBar;

  @NonNull
  public final ShapeConstraintLayout contentGroup;

  @NonNull
  public final CardView cv;

  @NonNull
  public final ImageView fileLogo;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final TextView readVanishNum;

  @NonNull
  public final SendStateView sendState;

  /**
   * Reachable only from bind, after every view has been found, so no field can be null.
   */
  private LayoutMsgFilesLeftBinding(@NonNull FrameLayout rootView, @NonNull AvatarImage avatar,
      @NonNull CirclePgBar circleBar, @NonNull ShapeConstraintLayout contentGroup,
      @NonNull CardView cv, @NonNull ImageView fileLogo, @NonNull TextView fileName,
      @NonNull TextView fileSize, @NonNull TextView nickName, @NonNull TextView readVanishNum,
      @NonNull SendStateView sendState) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.circleBar = circleBar;
    this.contentGroup = contentGroup;
    this.cv = cv;
    this.fileLogo = fileLogo;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.nickName = nickName;
    this.readVanishNum = readVanishNum;
    this.sendState = sendState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgFilesLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root's layout params come from the layout alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgFilesLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the new root as the return value. Attaching here would return the
    // parent and break the binding.
    View root = inflater.inflate(R.layout.layout_msg_files_left, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true reaches this call and throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgFilesLeftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A single labelled block lets all ten failed lookups share one error path below. Views after
    // the first missing one are never searched.
    missingId: {
      id = R.id.avatar;
      // ViewBindings.findChildViewById returns null when rootView is not a ViewGroup, so a bare
      // View root fails at avatar.
      AvatarImage avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.circleBar;
      CirclePgBar circleBar = ViewBindings.findChildViewById(rootView, id);
      if (circleBar == null) {
        break missingId;
      }

      id = R.id.contentGroup;
      ShapeConstraintLayout contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      id = R.id.fileLogo;
      ImageView fileLogo = ViewBindings.findChildViewById(rootView, id);
      if (fileLogo == null) {
        break missingId;
      }

      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.fileSize;
      TextView fileSize = ViewBindings.findChildViewById(rootView, id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.nickName;
      TextView nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.readVanishNum;
      TextView readVanishNum = ViewBindings.findChildViewById(rootView, id);
      if (readVanishNum == null) {
        break missingId;
      }

      id = R.id.sendState;
      SendStateView sendState = ViewBindings.findChildViewById(rootView, id);
      if (sendState == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout. Otherwise ClassCastException is
      // thrown after all lookups succeed.
      return new LayoutMsgFilesLeftBinding((FrameLayout) rootView, avatar, circleBar, contentGroup,
          cv, fileLogo, fileName, fileSize, nickName, readVanishNum, sendState);
    }
    // Example: if fileName is missing, the block exits with id set to R.id.fileName. fileSize,
    // nickName, readVanishNum and sendState are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing id, so the error points at the
    // exact view absent from the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

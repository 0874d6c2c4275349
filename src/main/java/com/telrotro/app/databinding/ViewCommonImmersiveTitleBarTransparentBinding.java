/*
 * Gives typed access to a title bar layout. inflate builds
 * view_common_immersive_title_bar_transparent, and bind finds four required children by id under
 * its ConstraintLayout root. bind returns a binding only if all four exist, and otherwise throws
 * with the name of the first one missing. The checks run in field order: endTitleActions,
 * ivTitleBarLeft, submit2, tvTitleBarTitle.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

public final class ViewCommonImmersiveTitleBarTransparentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout endTitleActions;

  @NonNull
  public final AppCompatImageView ivTitleBarLeft;

  /**
   * The view found under this id must be a ShapeTextView or a subclass, or the assignment in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final ShapeTextView submit2;

  @NonNull
  public final TextView tvTitleBarTitle;

  private ViewCommonImmersiveTitleBarTransparentBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout endTitleActions, @NonNull AppCompatImageView ivTitleBarLeft, @NonNull ShapeTextView submit2, @NonNull TextView tvTitleBarTitle) {
    this.rootView = rootView;
    this.endTitleActions = endTitleActions;
    this.ivTitleBarLeft = ivTitleBarLeft;
    this.submit2 = submit2;
    this.tvTitleBarTitle = tvTitleBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonImmersiveTitleBarTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommonImmersiveTitleBarTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added by hand, so the returned root is this layout's
    // ConstraintLayout even when a parent is given.
    View root = inflater.inflate(R.layout.view_common_immersive_title_bar_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommonImmersiveTitleBarTransparentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the message below names the view that ended the search.
    int id;
    missingId: {
      id = R.id.endTitleActions;
      LinearLayout endTitleActions = ViewBindings.findChildViewById(rootView, id);
      if (endTitleActions == null) {
        break missingId;
      }

      id = R.id.ivTitleBarLeft;
      AppCompatImageView ivTitleBarLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBarLeft == null) {
        break missingId;
      }

      id = R.id.submit2;
      ShapeTextView submit2 = ViewBindings.findChildViewById(rootView, id);
      if (submit2 == null) {
        break missingId;
      }

      id = R.id.tvTitleBarTitle;
      TextView tvTitleBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBarTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root cast requires the layout's top
      // element to be a ConstraintLayout.
      return new ViewCommonImmersiveTitleBarTransparentBinding((ConstraintLayout) rootView, endTitleActions, ivTitleBarLeft, submit2, tvTitleBarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds view_common_immersive_title_bar, a ConstraintLayout whose nine required children are
 * reached through public fields. The children are endTitleActions, the image views ivTitleBarLeft,
 * ivTitleBarRight and titleBarBg, the ShapeTextView submit2, the nested ConstraintLayout
 * titleLayout, and three TextViews. The inflate overloads create the tree and pass it to bind, and
 * bind is the only caller of the private constructor. The same bind is called by
 * OftenRecyclerViewBindingImpl on the root view of the included title bar, so a child missing from
 * this layout also makes that screen's binding throw. The public fields therefore hold non-null
 * views for every instance.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;

import io.openim.android.ouicore.R;

@SuppressWarnings("unchecked")
@UiThread
public final class ViewCommonImmersiveTitleBarBinding implements ViewBinding {
  /**
   * The bar's outer ConstraintLayout, separate from the nested titleLayout field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout endTitleActions;

  @NonNull
  public final AppCompatImageView ivTitleBarLeft;

  @NonNull
  public final AppCompatImageView ivTitleBarRight;

  @NonNull
  public final ShapeTextView submit2;

  @NonNull
  public final AppCompatImageView titleBarBg;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final TextView tvTitleBarCancel;

  @NonNull
  public final TextView tvTitleBarSelectAll;

  @NonNull
  public final TextView tvTitleBarTitle;

  /**
   * Takes the root and all nine children in the order bind resolves them.
   */
  private ViewCommonImmersiveTitleBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout endTitleActions, @NonNull AppCompatImageView ivTitleBarLeft,
      @NonNull AppCompatImageView ivTitleBarRight, @NonNull ShapeTextView submit2,
      @NonNull AppCompatImageView titleBarBg, @NonNull ConstraintLayout titleLayout,
      @NonNull TextView tvTitleBarCancel, @NonNull TextView tvTitleBarSelectAll,
      @NonNull TextView tvTitleBarTitle) {
    this.rootView = rootView;
    this.endTitleActions = endTitleActions;
    this.ivTitleBarLeft = ivTitleBarLeft;
    this.ivTitleBarRight = ivTitleBarRight;
    this.submit2 = submit2;
    this.titleBarBg = titleBarBg;
    this.titleLayout = titleLayout;
    this.tvTitleBarCancel = tvTitleBarCancel;
    this.tvTitleBarSelectAll = tvTitleBarSelectAll;
    this.tvTitleBarTitle = tvTitleBarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommonImmersiveTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Used directly or, with no parent, through the single-argument overload, which passes null and
   * false.
   */
  @NonNull
  public static ViewCommonImmersiveTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only. The manual addView below runs only when attachToParent
    // is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.view_common_immersive_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also reached for an included title bar, where rootView is the include's root view found by id
   * in the outer layout.
   */
  @NonNull
  public static ViewCommonImmersiveTitleBarBinding bind(@NonNull View rootView) {
    // id keeps the last id tried so the error path below can name it.
    int id;
    missingId: {
      // Children are checked in the order endTitleActions, ivTitleBarLeft, ivTitleBarRight,
      // submit2, titleBarBg, titleLayout, tvTitleBarCancel, tvTitleBarSelectAll, tvTitleBarTitle.
      // The first null stops the rest.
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

      id = R.id.ivTitleBarRight;
      AppCompatImageView ivTitleBarRight = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleBarRight == null) {
        break missingId;
      }

      id = R.id.submit2;
      // submit2 is declared as a ShapeTextView, so the view with this id must be one for the
      // assignment to hold.
      ShapeTextView submit2 = ViewBindings.findChildViewById(rootView, id);
      if (submit2 == null) {
        break missingId;
      }

      id = R.id.titleBarBg;
      AppCompatImageView titleBarBg = ViewBindings.findChildViewById(rootView, id);
      if (titleBarBg == null) {
        break missingId;
      }

      // Looked up by id like the rest, even though it is itself a ConstraintLayout inside the
      // root.
      id = R.id.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tvTitleBarCancel;
      TextView tvTitleBarCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBarCancel == null) {
        break missingId;
      }

      id = R.id.tvTitleBarSelectAll;
      TextView tvTitleBarSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBarSelectAll == null) {
        break missingId;
      }

      id = R.id.tvTitleBarTitle;
      TextView tvTitleBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBarTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. A root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new ViewCommonImmersiveTitleBarBinding((ConstraintLayout) rootView, endTitleActions,
          ivTitleBarLeft, ivTitleBarRight, submit2, titleBarBg, titleLayout, tvTitleBarCancel,
          tvTitleBarSelectAll, tvTitleBarTitle);
    }
    // For example, if the first five children are present but titleLayout is absent, id is
    // R.id.titleLayout here and the message names it, while the three TextViews are never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the pension-detail layout. inflate loads R.layout.activity_gxt_pension_detail, and bind
 * locates the title bar, a PageRefreshLayout and a RecyclerView. If any of them is absent, it
 * throws with that view's resource name. The root must be a ConstraintLayout.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drake.brv.PageRefreshLayout;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityGxtPensionDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final PageRefreshLayout page;

  @NonNull
  public final RecyclerView rvRecord;

  /**
   * Private so that a binding exists only after all three lookups in bind have succeeded.
   */
  private ActivityGxtPensionDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull PageRefreshLayout page,
      @NonNull RecyclerView rvRecord) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.page = page;
    this.rvRecord = rvRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGxtPensionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGxtPensionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; parent only supplies layout
    // params. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_gxt_pension_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGxtPensionDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Lookups run in the order immersiveTitle, page, rvRecord, and id always holds the one being
    // checked, so a break leaves the missing view's ID for the error below.
    missingId: {
      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // The included title bar's view is wrapped in its own binding here.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.page;
      PageRefreshLayout page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.rvRecord;
      RecyclerView rvRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvRecord == null) {
        break missingId;
      }

      // Reached only when every lookup succeeds; the cast needs the layout root to be a
      // ConstraintLayout.
      return new ActivityGxtPensionDetailBinding((ConstraintLayout) rootView,
          binding_immersiveTitle, page, rvRecord);
    }
    // For example, if rvRecord is absent, id is R.id.rvRecord at this point and the exception
    // message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

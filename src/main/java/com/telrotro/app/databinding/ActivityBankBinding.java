/*
 * Gives typed access to the bank list screen. inflate builds the tree from activity_bank and
 * passes its root to bind, which finds the title bar, the paging refresh container, the
 * RecyclerView and the add button by id. The root view is also stored as main, so the same object
 * is reachable through both getRoot and main.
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
import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityBankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  /**
   * The same object as rootView; bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final PageRefreshLayout page;

  @NonNull
  public final RecyclerView rvBank;

  @NonNull
  public final ShapeTextView tvAdd;

  private ActivityBankBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle,
      @NonNull ConstraintLayout main, @NonNull PageRefreshLayout page,
      @NonNull RecyclerView rvBank, @NonNull ShapeTextView tvAdd) {
    this.rootView = rootView;
    this.immersiveTitle = immersiveTitle;
    this.main = main;
    this.page = page;
    this.rvBank = rvBank;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; a true attachToParent with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a failed lookup still leaves the root inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBankBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // id is updated before each lookup so a break reports the id that just failed.
      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // The nested bind checks the title bar's children and may throw before page, rvBank or tvAdd
      // are looked up.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      // main is the root itself, so it needs no lookup; a root that is not a ConstraintLayout
      // fails here with ClassCastException, before the later lookups.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.page;
      PageRefreshLayout page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.rvBank;
      RecyclerView rvBank = ViewBindings.findChildViewById(rootView, id);
      if (rvBank == null) {
        break missingId;
      }

      id = R.id.tvAdd;
      ShapeTextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      return new ActivityBankBinding((ConstraintLayout) rootView, binding_immersiveTitle, main,
          page, rvBank, tvAdd);
    }
    // For example, a layout without rvBank breaks with id equal to R.id.rvBank, and the message
    // carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

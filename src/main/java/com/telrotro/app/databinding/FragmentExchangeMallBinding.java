/*
 * Binds the fragment_exchange_mall layout, a ConstraintLayout root with a LinearLayout content
 * area and an included title bar. inflate produces the tree and defers to bind, which resolves
 * llContent and then the title bar, wrapping the latter in a ViewMainTabTitleBarBinding. A missing
 * ID stops the process with a NullPointerException that names it.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

public final class FragmentExchangeMallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ViewMainTabTitleBarBinding mainTabTitleBar;

  private FragmentExchangeMallBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llContent, @NonNull ViewMainTabTitleBarBinding mainTabTitleBar) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.mainTabTitleBar = mainTabTitleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExchangeMallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExchangeMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout params here; the separate addView below does the
    // attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_exchange_mall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExchangeMallBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID before searching, so the error path after the block can name the
    // view that was not found.
    missingId: {
      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.mainTabTitleBar;
      View mainTabTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (mainTabTitleBar == null) {
        break missingId;
      }
      ViewMainTabTitleBarBinding binding_mainTabTitleBar = ViewMainTabTitleBarBinding.bind(mainTabTitleBar);

      // The cast requires a ConstraintLayout root, matching getRoot's return type.
      return new FragmentExchangeMallBinding((ConstraintLayout) rootView, llContent,
          binding_mainTabTitleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

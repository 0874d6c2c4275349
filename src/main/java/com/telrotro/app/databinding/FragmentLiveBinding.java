/*
 * Wraps the fragment_live layout in a typed holder. inflate builds the view tree and passes its
 * root to bind, which finds the content container and the title bar by ID, wraps the title bar in
 * its own nested binding, and returns an instance whose fields never change afterwards. If a
 * required view is absent, bind throws a NullPointerException naming that view's resource instead
 * of returning a partial binding.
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

public final class FragmentLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ViewMainTabTitleBarBinding mainTabTitleBar;

  /**
   * Only bind calls this private constructor, so every instance holds views that were all found.
   */
  private FragmentLiveBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the parent only supplies layout parameters; adding the
    // view happens on the next step, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break out of this labelled block leaves id
    // holding exactly the ID that was not found.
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
      // The title bar is stored as its nested binding, not as the raw view.
      ViewMainTabTitleBarBinding binding_mainTabTitleBar = ViewMainTabTitleBarBinding.bind(mainTabTitleBar);

      return new FragmentLiveBinding((ConstraintLayout) rootView, llContent,
          binding_mainTabTitleBar);
    }
    // getResourceName gives the full package:type/entry name, e.g. com.telrotro.app:id/llContent
    // when the content container is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_chat layout, a LinearLayout root holding a FrameLayout and an included title
 * bar. bind finds both by ID, then wraps the title bar's root in its own
 * ViewMainTabTitleBarBinding. The title bar's inner views are therefore reached through that
 * nested object rather than through fields here.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout llContent;

  /**
   * Nested binding for the included title bar, built from the view found under
   * R.id.mainTabTitleBar.
   */
  @NonNull
  public final ViewMainTabTitleBarBinding mainTabTitleBar;

  private FragmentChatBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout llContent,
      @NonNull ViewMainTabTitleBarBinding mainTabTitleBar) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.mainTabTitleBar = mainTabTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root itself, because the inflation above never attaches and so
    // never returns the parent instead.
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llContent;
      FrameLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.mainTabTitleBar;
      // Found as a plain View and then given a type by the nested binding's bind, which receives
      // the included layout's root.
      View mainTabTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (mainTabTitleBar == null) {
        break missingId;
      }
      // Runs only once mainTabTitleBar was found; any checks on the title bar's own children
      // happen inside this call.
      ViewMainTabTitleBarBinding binding_mainTabTitleBar = ViewMainTabTitleBarBinding.bind(mainTabTitleBar);

      return new FragmentChatBinding((LinearLayout) rootView, llContent, binding_mainTabTitleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a small FrameLayout layout whose root doubles as the host container and which holds one
 * text view used as an entry button. inflate builds the tree and passes its root to bind, which
 * checks for that one child.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

public final class LayoutLoginDebugApiHostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnDebugToolsEntry;

  @NonNull
  public final FrameLayout layoutDebugApiHost;

  /**
   * bind passes the same object as both rootView and layoutDebugApiHost.
   */
  private LayoutLoginDebugApiHostBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btnDebugToolsEntry, @NonNull FrameLayout layoutDebugApiHost) {
    this.rootView = rootView;
    this.btnDebugToolsEntry = btnDebugToolsEntry;
    this.layoutDebugApiHost = layoutDebugApiHost;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginDebugApiHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginDebugApiHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; attaching happens below when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_login_debug_api_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginDebugApiHostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnDebugToolsEntry;
      TextView btnDebugToolsEntry = ViewBindings.findChildViewById(rootView, id);
      if (btnDebugToolsEntry == null) {
        break missingId;
      }

      // No lookup here: the host is the root itself, so both this cast and the one in the
      // constructor call require a FrameLayout root.
      FrameLayout layoutDebugApiHost = (FrameLayout) rootView;

      return new LayoutLoginDebugApiHostBinding((FrameLayout) rootView, btnDebugToolsEntry,
          layoutDebugApiHost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

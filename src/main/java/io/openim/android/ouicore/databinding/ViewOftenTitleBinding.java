/*
 * Binds the view_often_title layout: a LinearLayout root holding an included back section and a
 * title TextView. bind finds the back child by ID and wraps it in its own ViewBackBinding, then
 * finds the title. If either lookup fails, it throws with the missing resource name and never
 * returns a partial binding.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.openim.android.ouicore.R;

public final class ViewOftenTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewBackBinding back;

  @NonNull
  public final TextView title;

  private ViewOftenTitleBinding(@NonNull LinearLayout rootView, @NonNull ViewBackBinding back,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOftenTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOftenTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_often_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOftenTitleBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a miss reports the ID of the absent child view.
    int id;
    missingId: {
      id = R.id.back;
      // The back child is fetched as a plain View because only its root is needed to build the
      // nested binding.
      View back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }
      // The nested binding is built as soon as its host view is found, before the title lookup.
      // Any exception thrown by ViewBackBinding.bind propagates out of this method unchanged.
      ViewBackBinding binding_back = ViewBackBinding.bind(back);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewOftenTitleBinding((LinearLayout) rootView, binding_back, title);
    }
    // Reached only by a break. Here id still holds whichever of back or title was looked up last,
    // and that lookup is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

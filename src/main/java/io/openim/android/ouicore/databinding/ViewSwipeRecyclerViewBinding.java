/*
 * Binds the view_swipe_recycler_view layout, whose root is a SwipeRecyclerView, exposing that one
 * view both as the root and as recyclerView. Every inflate path ends in bind, which checks only
 * for null and then casts.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.openim.android.ouicore.R;

public final class ViewSwipeRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final SwipeRecyclerView rootView;

  @NonNull
  public final SwipeRecyclerView recyclerView;

  private ViewSwipeRecyclerViewBinding(@NonNull SwipeRecyclerView rootView,
      @NonNull SwipeRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public SwipeRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSwipeRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSwipeRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, and attached only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_swipe_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSwipeRecyclerViewBinding bind(@NonNull View rootView) {
    // A null root is rejected with a NullPointerException named "rootView" before any cast is
    // attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is unchecked, so a root that is not a SwipeRecyclerView throws ClassCastException.
    SwipeRecyclerView recyclerView = (SwipeRecyclerView) rootView;

    return new ViewSwipeRecyclerViewBinding((SwipeRecyclerView) rootView, recyclerView);
  }
}

/*
 * Declares the data-binding class for often_recycler_view, with fields for the included title bar
 * binding, the LinearLayout root named parent, and a RecyclerView. Its static inflate and bind
 * methods hand the layout id to ViewDataBinding and DataBindingUtil, which create the concrete
 * binding. The overloads without a component pass DataBindingUtil.getDefaultComponent() to the
 * deprecated overloads that take one.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.openim.android.ouicore.R;

public abstract class OftenRecyclerViewBinding extends ViewDataBinding {
  /**
   * A nested binding for the included title bar, so its views are reached through it rather than
   * directly on this class.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  /**
   * The root LinearLayout of this layout, not a parent supplied by the caller.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final RecyclerView recyclerView;

  protected OftenRecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewCommonImmersiveTitleBarBinding immersiveTitle, LinearLayout parent,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.immersiveTitle = immersiveTitle;
    this.parent = parent;
    this.recyclerView = recyclerView;
  }

  /**
   * Uses the default component and otherwise behaves like the overload that takes one.
   */
  @NonNull
  public static OftenRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates often_recycler_view into root, honouring attachToRoot, and returns
   * the binding for it.
   */
  @NonNull
  @Deprecated
  public static OftenRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OftenRecyclerViewBinding>inflateInternal(inflater, R.layout.often_recycler_view, root, attachToRoot, component);
  }

  /**
   * The same as the overload below, with the default component.
   */
  @NonNull
  public static OftenRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OftenRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<OftenRecyclerViewBinding>inflateInternal(inflater, R.layout.often_recycler_view, null, false, component);
  }

  /**
   * Binds an already inflated often_recycler_view tree using the default component.
   */
  @NonNull
  public static OftenRecyclerViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to ViewDataBinding.bind with this layout id and casts the result. The view must come
   * from often_recycler_view for the cast to hold.
   */
  @Deprecated
  public static OftenRecyclerViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (OftenRecyclerViewBinding)bind(component, view, R.layout.often_recycler_view);
  }
}

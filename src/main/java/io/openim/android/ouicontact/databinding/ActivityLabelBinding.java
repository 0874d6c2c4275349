/*
 * Exposes the label screen's views as fields: an add TextView, a title-bar sub-binding and a
 * SwipeRecyclerView. The static inflate overloads build the activity_label layout, and the bind
 * overloads wrap an existing view. All of them route through the ViewDataBinding base, which
 * yields the concrete subclass for that layout. The variants taking no component fill in
 * DataBindingUtil.getDefaultComponent().
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public abstract class ActivityLabelBinding extends ViewDataBinding {
  @NonNull
  public final TextView add;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final SwipeRecyclerView recyclerView;

  /**
   * The three views are stored as given, so subclasses must pass them in this order: add, title
   * bar, list.
   */
  protected ActivityLabelBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView add, ViewCommonImmersiveTitleBarBinding immersiveTitle, SwipeRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.immersiveTitle = immersiveTitle;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_label and returns its binding; root serves as parent, and the layout is
    // added to it only when attachToRoot is true.
    return ViewDataBinding.<ActivityLabelBinding>inflateInternal(inflater, R.layout.activity_label, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same effect as inflating with a null root and attachToRoot false.
    return ViewDataBinding.<ActivityLabelBinding>inflateInternal(inflater, R.layout.activity_label, null, false, component);
  }

  @NonNull
  public static ActivityLabelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLabelBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must be the root of an activity_label layout, or the cast fails.
    return (ActivityLabelBinding)bind(component, view, R.layout.activity_label);
  }
}

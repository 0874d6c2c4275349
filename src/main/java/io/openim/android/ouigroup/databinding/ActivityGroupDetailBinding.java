/*
 * Declares the typed handle for the group detail layout: an avatar, name and tip labels, a text
 * input, a join button and the included title bar. Subclasses supply the views through the
 * protected constructor, which stores them in final fields. The inflate overloads create the
 * layout through the data binding library with activity_group_detail as the layout id, and the
 * bind overloads attach to an already inflated view. Each overload that lacks a component argument
 * supplies DataBindingUtil's default one.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.hjq.shape.view.ShapeTextView;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouigroup.R;

public abstract class ActivityGroupDetailBinding extends ViewDataBinding {
  @NonNull
  public final AvatarImage avatarView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final ShapeTextView joinGroup;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTip;

  /**
   * Parameters arrive in the field order above, not in the order the views appear in the layout.
   */
  protected ActivityGroupDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, AvatarImage avatarView, EditText etContent, ViewCommonImmersiveTitleBarBinding immersiveTitle, ShapeTextView joinGroup, TextView tvName, TextView tvTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.etContent = etContent;
    this.immersiveTitle = immersiveTitle;
    this.joinGroup = joinGroup;
    this.tvName = tvName;
    this.tvTip = tvTip;
  }

  @NonNull
  public static ActivityGroupDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Used where the caller has no binding component of its own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityGroupDetailBinding>inflateInternal(inflater, R.layout.activity_group_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the returned root has no parent layout params and the caller must
    // attach it.
    return ViewDataBinding.<ActivityGroupDetailBinding>inflateInternal(inflater, R.layout.activity_group_detail, null, false, component);
  }

  @NonNull
  public static ActivityGroupDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for view as the activity_group_detail layout and casts it to
    // this type.
    return (ActivityGroupDetailBinding)bind(component, view, R.layout.activity_group_detail);
  }
}

/*
 * Data-binding base class for the group-notice detail layout. It holds typed references to the
 * avatar and the included immersive title bar, plus a ContactVM variable. Every static inflate and
 * bind passes this layout ID to ViewDataBinding's inflateInternal or bind, which yields the
 * concrete implementation. The overloads without a component use DataBindingUtil's default
 * component.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicontact.R;
import io.openim.android.ouicontact.vm.ContactVM;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.widget.AvatarImage;

public abstract class ActivityGroupNoticeDetailBinding extends ViewDataBinding {
  @NonNull
  public final AvatarImage avatar;

  /**
   * Binding of the included title-bar layout; null when the implementation cannot find the
   * include's root.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @Bindable
  protected ContactVM mContactVM;

  /**
   * The implementation passes 0 as _localFieldCount, as it tracks no observable fields.
   */
  protected ActivityGroupNoticeDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, AvatarImage avatar, ViewCommonImmersiveTitleBarBinding immersiveTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.immersiveTitle = immersiveTitle;
  }

  public abstract void setContactVM(@Nullable ContactVM contactVM);

  @Nullable
  public ContactVM getContactVM() {
    return mContactVM;
  }

  @NonNull
  public static ActivityGroupNoticeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupNoticeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads take an explicit component; the others supply the default.
    return ViewDataBinding.<ActivityGroupNoticeDetailBinding>inflateInternal(inflater, R.layout.activity_group_notice_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGroupNoticeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupNoticeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and leaves the tree detached.
    return ViewDataBinding.<ActivityGroupNoticeDetailBinding>inflateInternal(inflater, R.layout.activity_group_notice_detail, null, false, component);
  }

  @NonNull
  public static ActivityGroupNoticeDetailBinding bind(@NonNull View view) {
    // Returns the binding for a view already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGroupNoticeDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityGroupNoticeDetailBinding)bind(component, view, R.layout.activity_group_notice_detail);
  }
}

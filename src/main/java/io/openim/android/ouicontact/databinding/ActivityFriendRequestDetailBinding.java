/*
 * Data-binding base class for the friend-request detail layout. It holds typed references to the
 * avatar, two text views and the included immersive title bar, plus a ContactVM variable. Every
 * static inflate and bind funnels into ViewDataBinding's inflateInternal or bind with this layout
 * ID, which yields the concrete implementation. The overloads without a component use
 * DataBindingUtil's default component. setContactVM is abstract, so the implementation decides
 * what setting the variable does.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicontact.R;
import io.openim.android.ouicontact.vm.ContactVM;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.widget.AvatarImage;

public abstract class ActivityFriendRequestDetailBinding extends ViewDataBinding {
  @NonNull
  public final AvatarImage avatar;

  @NonNull
  public final TextView hil;

  /**
   * A binding of the included title-bar layout, not a plain view. The implementation passes null
   * when the include's root is missing.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final TextView nickName;

  @Bindable
  protected ContactVM mContactVM;

  /**
   * _localFieldCount is how many observable fields the subclass tracks; the implementation passes
   * 0.
   */
  protected ActivityFriendRequestDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, AvatarImage avatar, TextView hil, ViewCommonImmersiveTitleBarBinding immersiveTitle, TextView nickName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.hil = hil;
    this.immersiveTitle = immersiveTitle;
    this.nickName = nickName;
  }

  public abstract void setContactVM(@Nullable ContactVM contactVM);

  @Nullable
  public ContactVM getContactVM() {
    return mContactVM;
  }

  @NonNull
  public static ActivityFriendRequestDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFriendRequestDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads take an explicit component; the others pass the default one.
    return ViewDataBinding.<ActivityFriendRequestDetailBinding>inflateInternal(inflater, R.layout.activity_friend_request_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFriendRequestDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFriendRequestDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null root and attachToRoot false, the inflated tree comes back detached for the
    // caller to add.
    return ViewDataBinding.<ActivityFriendRequestDetailBinding>inflateInternal(inflater, R.layout.activity_friend_request_detail, null, false, component);
  }

  @NonNull
  public static ActivityFriendRequestDetailBinding bind(@NonNull View view) {
    // For a view already inflated from this layout; returns the binding for that view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFriendRequestDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFriendRequestDetailBinding)bind(component, view, R.layout.activity_friend_request_detail);
  }
}

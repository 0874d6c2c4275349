package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.widget.AvatarImage;
import io.openim.android.ouigroup.R;

public abstract class ActGroupQrLayoutBinding extends ViewDataBinding {
  @NonNull
  public final AvatarImage avatarView;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final LinearLayout layRoot;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView qrDescTv;

  @NonNull
  public final ImageView qrIv;

  @NonNull
  public final LinearLayout scanLayout;

  @NonNull
  public final LinearLayout shadowLayout;

  protected ActGroupQrLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, AvatarImage avatarView, ViewCommonImmersiveTitleBarBinding immersiveTitle, LinearLayout layRoot, TextView nameTv, TextView qrDescTv, ImageView qrIv, LinearLayout scanLayout, LinearLayout shadowLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.immersiveTitle = immersiveTitle;
    this.layRoot = layRoot;
    this.nameTv = nameTv;
    this.qrDescTv = qrDescTv;
    this.qrIv = qrIv;
    this.scanLayout = scanLayout;
    this.shadowLayout = shadowLayout;
  }

  @NonNull
  public static ActGroupQrLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActGroupQrLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActGroupQrLayoutBinding>inflateInternal(inflater, R.layout.act_group_qr_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActGroupQrLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActGroupQrLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActGroupQrLayoutBinding>inflateInternal(inflater, R.layout.act_group_qr_layout, null, false, component);
  }

  @NonNull
  public static ActGroupQrLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActGroupQrLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActGroupQrLayoutBinding)bind(component, view, R.layout.act_group_qr_layout);
  }
}

package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import io.openim.android.ouicore.vm.GroupVM;
import io.openim.android.ouigroup.R;

public abstract class ActivityCreateGroupBinding extends ViewDataBinding {
  @NonNull
  public final io.openim.android.ouicore.widget.AvatarImage avatarEdit;

  @NonNull
  public final android.widget.EditText groupName;

  @NonNull
  public final io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerview;

  @NonNull
  public final android.widget.TextView selectNum;

  @NonNull
  public final com.hjq.shape.view.ShapeTextView submit;

  @Bindable
  protected GroupVM mGroupVM;

  public abstract void setGroupVM(@Nullable GroupVM GroupVM);

  @Nullable
  public GroupVM getGroupVM() {
    return mGroupVM;
  }

  protected ActivityCreateGroupBinding(Object _bindingComponent, View _root, int _localFieldCount, io.openim.android.ouicore.widget.AvatarImage avatarEdit, android.widget.EditText groupName, io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding immersiveTitle, androidx.recyclerview.widget.RecyclerView recyclerview, android.widget.TextView selectNum, com.hjq.shape.view.ShapeTextView submit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarEdit = avatarEdit;
    this.groupName = groupName;
    this.immersiveTitle = immersiveTitle;
    this.recyclerview = recyclerview;
    this.selectNum = selectNum;
    this.submit = submit;
  }

  @NonNull
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateGroupBinding>inflateInternal(inflater, R.layout.activity_create_group, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateGroupBinding>inflateInternal(inflater, R.layout.activity_create_group, null, false, component);
  }

  @NonNull
  public static ActivityCreateGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateGroupBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCreateGroupBinding)bind(component, view, R.layout.activity_create_group);
  }
}

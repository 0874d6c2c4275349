/*
 * Holds typed references to the activity_create_label views: an addMember ImageView, a name
 * EditText, a RecyclerView, and the included title bar as a nested binding. Each field is final
 * and set once by the subclass constructor. Every static inflate and bind overload ends at
 * ViewDataBinding with R.layout.activity_create_label. The plain overloads fill in
 * DataBindingUtil.getDefaultComponent(), while the deprecated ones let the caller pass the
 * component.
 */
package io.openim.android.ouicontact.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.openim.android.ouicontact.R;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public abstract class ActivityCreateLabelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addMember;

  /**
   * A nested binding for the included title bar; its views are reached through this object.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final EditText name;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Arguments arrive in this parameter order, whatever slot each view had during mapping.
   */
  protected ActivityCreateLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView addMember, ViewCommonImmersiveTitleBarBinding immersiveTitle, EditText name,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addMember = addMember;
    this.immersiveTitle = immersiveTitle;
    this.name = name;
    this.recyclerView = recyclerView;
  }

  /**
   * attachToRoot decides whether the inflated root is added to root or only takes layout params
   * from it.
   */
  @NonNull
  public static ActivityCreateLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateLabelBinding>inflateInternal(inflater, R.layout.activity_create_label, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and the default component.
   */
  @NonNull
  public static ActivityCreateLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCreateLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCreateLabelBinding>inflateInternal(inflater, R.layout.activity_create_label, null, false, component);
  }

  /**
   * Use this on a view already inflated from activity_create_label. The two-argument overload
   * casts the mapper's result to this type.
   */
  public static ActivityCreateLabelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCreateLabelBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCreateLabelBinding)bind(component, view, R.layout.activity_create_label);
  }
}

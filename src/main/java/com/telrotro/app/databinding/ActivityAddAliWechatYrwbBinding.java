/*
 * Connects the views of the activity_add_ali_wechat_yrwb layout to typed, final fields so callers
 * skip their own findViewById calls. Either inflate overload builds the view tree and passes its
 * root to bind. bind looks up each required child by id, wraps the included title bar in its own
 * binding, and builds the object through the private constructor. If any child is missing, bind
 * throws instead of returning a partly filled binding, so every field of a returned instance
 * refers to a real view.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityAddAliWechatYrwbBinding implements ViewBinding {
  /**
   * The inflated top-level layout, returned by getRoot; it is the same object as main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeLinearLayout contentPanel;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etNo;

  /**
   * Holds a nested binding, not a View, so callers reach the included title bar's children through
   * it.
   */
  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  /**
   * Filled from the root itself, not from a child lookup, so main and getRoot() return one view.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ShapeTextView tvBind;

  @NonNull
  public final TextView tvNameLabel;

  @NonNull
  public final TextView tvTypeName;

  private ActivityAddAliWechatYrwbBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeLinearLayout contentPanel, @NonNull EditText etName, @NonNull EditText etNo,
      @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull ConstraintLayout main,
      @NonNull ShapeTextView tvBind, @NonNull TextView tvNameLabel, @NonNull TextView tvTypeName) {
    this.rootView = rootView;
    this.contentPanel = contentPanel;
    this.etName = etName;
    this.etNo = etNo;
    this.immersiveTitle = immersiveTitle;
    this.main = main;
    this.tvBind = tvBind;
    this.tvNameLabel = tvNameLabel;
    this.tvTypeName = tvTypeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddAliWechatYrwbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddAliWechatYrwbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it; attaching is done
    // by hand below. When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_add_ali_wechat_yrwb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddAliWechatYrwbBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block through break skips the constructor and goes to the error path
    // below, so a null lookup never reaches a field.
    missingId: {
      // id is set before each lookup, so after a break it still holds the id of the view that was
      // not found.
      id = R.id.contentPanel;
      ShapeLinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etNo;
      EditText etNo = ViewBindings.findChildViewById(rootView, id);
      if (etNo == null) {
        break missingId;
      }

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      // Only runs once the included view is known to exist, so the nested bind never gets null.
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      // A root that is not a ConstraintLayout fails here with ClassCastException, not with the
      // missing-view error.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tvBind;
      ShapeTextView tvBind = ViewBindings.findChildViewById(rootView, id);
      if (tvBind == null) {
        break missingId;
      }

      id = R.id.tvNameLabel;
      TextView tvNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNameLabel == null) {
        break missingId;
      }

      id = R.id.tvTypeName;
      TextView tvTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeName == null) {
        break missingId;
      }

      return new ActivityAddAliWechatYrwbBinding((ConstraintLayout) rootView, contentPanel, etName,
          etNo, binding_immersiveTitle, main, tvBind, tvNameLabel, tvTypeName);
    }
    // Example: if etNo is absent, the block breaks with id = R.id.etNo, and the message ends with
    // a name of the form package:id/etNo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_policy layout: a cover image, the shared title bar, a scroll view and two
 * text views, one for content and one for the empty state. inflate produces the view tree and bind
 * resolves each required ID in order, converting the title bar into a ViewMainTabTitleBarBinding
 * before it is stored. A missing view ends bind with a NullPointerException that names the
 * resource, so a caller never receives a binding with unset fields.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

public final class FragmentPolicyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final ViewMainTabTitleBarBinding mainTabTitleBar;

  @NonNull
  public final NestedScrollView scrollPolicy;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Called only from bind once all five children and the nested title bar binding exist.
   */
  private FragmentPolicyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivCover, @NonNull ViewMainTabTitleBarBinding mainTabTitleBar,
      @NonNull NestedScrollView scrollPolicy, @NonNull TextView tvContent,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.mainTabTitleBar = mainTabTitleBar;
    this.scrollPolicy = scrollPolicy;
    this.tvContent = tvContent;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attachment is a separate,
    // optional addView below.
    View root = inflater.inflate(R.layout.fragment_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPolicyBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this block with id still set to the ID it searched for,
    // which the code after the block turns into a readable name.
    missingId: {
      id = R.id.ivCover;
      AppCompatImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.mainTabTitleBar;
      View mainTabTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (mainTabTitleBar == null) {
        break missingId;
      }
      // The raw title bar view is replaced by its nested binding, which is what the
      // mainTabTitleBar field keeps.
      ViewMainTabTitleBarBinding binding_mainTabTitleBar = ViewMainTabTitleBarBinding.bind(mainTabTitleBar);

      id = R.id.scrollPolicy;
      NestedScrollView scrollPolicy = ViewBindings.findChildViewById(rootView, id);
      if (scrollPolicy == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a root of another class throws
      // ClassCastException after every lookup has succeeded.
      return new FragmentPolicyBinding((ConstraintLayout) rootView, ivCover, binding_mainTabTitleBar,
          scrollPolicy, tvContent, tvEmpty);
    }
    // Produces a package:type/entry name, e.g. com.telrotro.app:id/tvEmpty when the empty-state
    // text view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

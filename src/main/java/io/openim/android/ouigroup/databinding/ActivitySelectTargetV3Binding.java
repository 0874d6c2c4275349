/*
 * Binds the select-target screen's views by id, without data binding. The views are an included
 * selected-friends bar, the title bar include, a RecyclerView and a preview TextView, all under a
 * LinearLayout root. inflate always inflates unattached, adds the root to the parent itself when
 * asked, and then hands the root to bind. bind looks up each required view in a fixed order and
 * builds the binding only if all four are found; otherwise it throws.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.openim.android.ouicore.databinding.LayoutSelectedFriendsBinding;
import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouigroup.R;

public final class ActivitySelectTargetV3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutSelectedFriendsBinding bottom;

  @NonNull
  public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvPreview;

  private ActivitySelectTargetV3Binding(@NonNull LinearLayout rootView, @NonNull LayoutSelectedFriendsBinding bottom, @NonNull ViewCommonImmersiveTitleBarBinding immersiveTitle, @NonNull RecyclerView recyclerView, @NonNull TextView tvPreview) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.immersiveTitle = immersiveTitle;
    this.recyclerView = recyclerView;
    this.tvPreview = tvPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectTargetV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectTargetV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater derive layout params from the
    // parent without attaching. attachToParent therefore requires a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.activity_select_target_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectTargetV3Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id. Breaking out of this block therefore leaves id naming
    // the first missing view, which the exception message reports by resource name.
    missingId: {
      id = R.id.bottom;
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }
      // Included layouts are wrapped in their own bindings as soon as their root view is found,
      // before the remaining lookups.
      LayoutSelectedFriendsBinding binding_bottom = LayoutSelectedFriendsBinding.bind(bottom);

      id = R.id.immersiveTitle;
      View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (immersiveTitle == null) {
        break missingId;
      }
      ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvPreview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other view type fails this cast.
      return new ActivitySelectTargetV3Binding((LinearLayout) rootView, binding_bottom, binding_immersiveTitle, recyclerView, tvPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one item_group_join_review_option row: a switch, a title and a hint text under a
 * LinearLayout root. inflate builds the row and passes it to bind, which looks up each required
 * child by id. bind either returns a binding holding all three children or throws, naming the
 * first id it could not find.
 */
package io.openim.android.ouigroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.openim.android.ouicore.widget.SlideButton;
import io.openim.android.ouigroup.R;

public final class ItemGroupJoinReviewOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SlideButton sbSwitch;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  private ItemGroupJoinReviewOptionBinding(@NonNull LinearLayout rootView,
      @NonNull SlideButton sbSwitch, @NonNull TextView tvHint, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.sbSwitch = sbSwitch;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupJoinReviewOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupJoinReviewOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false so the root is the row itself; attaching then uses
    // addView, so parent must be non-null when attachToParent is true, or a NullPointerException
    // follows.
    View root = inflater.inflate(R.layout.item_group_join_review_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupJoinReviewOptionBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends any failed lookup to the error path with id still naming the
    // missing view; lookups run in the order sbSwitch, tvHint, tvTitle and stop at the first miss.
    missingId: {
      id = R.id.sbSwitch;
      SlideButton sbSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sbSwitch == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the given root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemGroupJoinReviewOptionBinding((LinearLayout) rootView, sbSwitch, tvHint,
          tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

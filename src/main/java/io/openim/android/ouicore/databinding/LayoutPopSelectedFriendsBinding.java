/*
 * Holds the views of layout_pop_selected_friends: a LinearLayout root, a RecyclerView and the
 * TextViews selectedNum and sure. Callers either inflate the layout, optionally adding it to a
 * parent, or hand an existing tree to bind. Both paths meet in bind, which checks the three
 * children in a fixed order and fails fast on the first absent one. Instances come only from bind,
 * so each public field is non-null once a caller has one.
 */
package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.openim.android.ouicore.R;

@SuppressWarnings("unchecked")
@UiThread
public final class LayoutPopSelectedFriendsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectedNum;

  @NonNull
  public final TextView sure;

  private LayoutPopSelectedFriendsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView selectedNum, @NonNull TextView sure) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.selectedNum = selectedNum;
    this.sure = sure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopSelectedFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopSelectedFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps its layout params. The addView below
    // runs only for attachToParent true and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_pop_selected_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopSelectedFriendsBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in the order recyclerView, selectedNum, sure. If recyclerView exists but
    // selectedNum does not, id still holds R.id.selectedNum at the break, and that view is the one
    // reported.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selectedNum;
      TextView selectedNum = ViewBindings.findChildViewById(rootView, id);
      if (selectedNum == null) {
        break missingId;
      }

      id = R.id.sure;
      TextView sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null. A root that is not a LinearLayout
      // fails here with ClassCastException.
      return new LayoutPopSelectedFriendsBinding((LinearLayout) rootView, recyclerView, selectedNum,
          sure);
    }
    // Turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

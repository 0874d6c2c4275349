package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.openim.android.ouicore.R;

public final class DialogDelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitlePublishCancel;

  @NonNull
  public final TextView tvTitlePublishDel;

  @NonNull
  public final TextView tvTitlePublishSure;

  @NonNull
  public final View viewLineCenter;

  private DialogDelBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitlePublishCancel, @NonNull TextView tvTitlePublishDel, @NonNull TextView tvTitlePublishSure, @NonNull View viewLineCenter) {
    this.rootView = rootView;
    this.tvTitlePublishCancel = tvTitlePublishCancel;
    this.tvTitlePublishDel = tvTitlePublishDel;
    this.tvTitlePublishSure = tvTitlePublishSure;
    this.viewLineCenter = viewLineCenter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_del, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvTitlePublishCancel;
      TextView tvTitlePublishCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePublishCancel == null) {
        break missingId;
      }

      id = R.id.tvTitlePublishDel;
      TextView tvTitlePublishDel = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePublishDel == null) {
        break missingId;
      }

      id = R.id.tvTitlePublishSure;
      TextView tvTitlePublishSure = ViewBindings.findChildViewById(rootView, id);
      if (tvTitlePublishSure == null) {
        break missingId;
      }

      id = R.id.viewLineCenter;
      View viewLineCenter = ViewBindings.findChildViewById(rootView, id);
      if (viewLineCenter == null) {
        break missingId;
      }

      return new DialogDelBinding((LinearLayout) rootView, tvTitlePublishCancel, tvTitlePublishDel, tvTitlePublishSure, viewLineCenter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

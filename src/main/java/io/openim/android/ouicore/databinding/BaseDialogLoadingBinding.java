package io.openim.android.ouicore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import io.openim.android.ouicore.R;

public final class BaseDialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCommonDialogLoading;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final TextView tvCommonDialogText;

  private BaseDialogLoadingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCommonDialogLoading, @NonNull LinearLayout loadingContainer, @NonNull TextView tvCommonDialogText) {
    this.rootView = rootView;
    this.ivCommonDialogLoading = ivCommonDialogLoading;
    this.loadingContainer = loadingContainer;
    this.tvCommonDialogText = tvCommonDialogText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDialogLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivCommonDialogLoading;
      ImageView ivCommonDialogLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivCommonDialogLoading == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.tvCommonDialogText;
      TextView tvCommonDialogText = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonDialogText == null) {
        break missingId;
      }

      return new BaseDialogLoadingBinding((LinearLayout) rootView, ivCommonDialogLoading, loadingContainer, tvCommonDialogText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

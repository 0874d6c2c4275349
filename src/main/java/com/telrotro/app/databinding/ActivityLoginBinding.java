/*
 * Gives typed access to the views of the login screen. inflate builds the activity_login layout
 * and passes its root to bind. bind looks up each required child by id and either returns a
 * binding holding them or throws, naming the first id it could not find. The loginContent child is
 * itself wrapped by LayoutLogin2Binding.bind, so that layout's own required views are resolved
 * here too.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.telrotro.app.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutLogin2Binding loginContent;

  @NonNull
  public final ScrollView scrollView;

  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull LayoutLogin2Binding loginContent, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.loginContent = loginContent;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false and the view is added by hand afterwards, so root is
    // the inflated layout rather than the parent. Passing attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loginContent;
      View loginContent = ViewBindings.findChildViewById(rootView, id);
      if (loginContent == null) {
        break missingId;
      }
      LayoutLogin2Binding binding_loginContent = LayoutLogin2Binding.bind(loginContent);

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new ActivityLoginBinding((FrameLayout) rootView, binding_loginContent, scrollView);
    }
    // id still holds the last id tried, so the message names the first view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

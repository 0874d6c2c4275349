/*
 * Binds item_profit_date, whose root is a single ShapeTextView. bind only checks that root for
 * null and casts it, so tvItem and getRoot() return the same view.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

public final class ItemProfitDateBinding implements ViewBinding {
  @NonNull
  private final ShapeTextView rootView;

  @NonNull
  public final ShapeTextView tvItem;

  private ItemProfitDateBinding(@NonNull ShapeTextView rootView, @NonNull ShapeTextView tvItem) {
    this.rootView = rootView;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public ShapeTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfitDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfitDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the ShapeTextView; with true the parent
    // would be returned, and bind could not cast it.
    View root = inflater.inflate(R.layout.item_profit_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfitDateBinding bind(@NonNull View rootView) {
    // Needed because the casts below accept null; without it a null view would yield a binding
    // holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    ShapeTextView tvItem = (ShapeTextView) rootView;

    return new ItemProfitDateBinding((ShapeTextView) rootView, tvItem);
  }
}

/*
 * Holds typed references to the views of the item_exchange_record layout. The inflate overloads
 * build the tree from the layout and pass it to bind. bind fetches the ten required children in a
 * fixed order and only then builds the binding through the private constructor. Code that already
 * owns a view from this layout can call bind itself. If any child is absent, bind throws
 * NullPointerException naming the first missing id, and nothing is returned.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;

public final class ItemExchangeRecordBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  /**
   * Looked up by id like the other children, so bind fails if the layout drops it, even though a
   * Group only manages the visibility of other views.
   */
  @NonNull
  public final Group groupExpress;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final TextView tvExchangeAdd;

  @NonNull
  public final TextView tvExchangeName;

  @NonNull
  public final TextView tvExchangeTime;

  @NonNull
  public final TextView tvExpress;

  @NonNull
  public final TextView tvNeed;

  @NonNull
  public final TextView tvNeedNum;

  @NonNull
  public final TextView tvStatus;

  /**
   * Declared as ShapeTextView, not TextView; the generic lookup is cast to this type at the
   * assignment, so a view of another class under this id fails with ClassCastException.
   */
  @NonNull
  public final ShapeTextView tvSure;

  private ItemExchangeRecordBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull Group groupExpress, @NonNull ImageView ivCopy, @NonNull TextView tvExchangeAdd,
      @NonNull TextView tvExchangeName, @NonNull TextView tvExchangeTime,
      @NonNull TextView tvExpress, @NonNull TextView tvNeed, @NonNull TextView tvNeedNum,
      @NonNull TextView tvStatus, @NonNull ShapeTextView tvSure) {
    this.rootView = rootView;
    this.groupExpress = groupExpress;
    this.ivCopy = ivCopy;
    this.tvExchangeAdd = tvExchangeAdd;
    this.tvExchangeName = tvExchangeName;
    this.tvExchangeTime = tvExchangeTime;
    this.tvExpress = tvExpress;
    this.tvNeed = tvNeed;
    this.tvNeedNum = tvNeedNum;
    this.tvStatus = tvStatus;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExchangeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExchangeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true, so parent only supplies layout
    // params here; the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.item_exchange_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExchangeRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order, and the first missing id breaks out of this block with id still
    // holding it, so later ids go unchecked. For example, if tvNeed and tvStatus were both absent,
    // only tvNeed would be reported.
    missingId: {
      id = R.id.groupExpress;
      Group groupExpress = ViewBindings.findChildViewById(rootView, id);
      if (groupExpress == null) {
        break missingId;
      }

      id = R.id.ivCopy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.tvExchangeAdd;
      TextView tvExchangeAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeAdd == null) {
        break missingId;
      }

      id = R.id.tvExchangeName;
      TextView tvExchangeName = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeName == null) {
        break missingId;
      }

      id = R.id.tvExchangeTime;
      TextView tvExchangeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeTime == null) {
        break missingId;
      }

      id = R.id.tvExpress;
      TextView tvExpress = ViewBindings.findChildViewById(rootView, id);
      if (tvExpress == null) {
        break missingId;
      }

      id = R.id.tvNeed;
      TextView tvNeed = ViewBindings.findChildViewById(rootView, id);
      if (tvNeed == null) {
        break missingId;
      }

      id = R.id.tvNeedNum;
      TextView tvNeedNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNeedNum == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvSure;
      ShapeTextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // The root is cast to ShapeConstraintLayout only after all ten lookups succeed, so a root of
      // another type surfaces here as ClassCastException, not as a missing-view error.
      return new ItemExchangeRecordBinding((ShapeConstraintLayout) rootView, groupExpress, ivCopy,
          tvExchangeAdd, tvExchangeName, tvExchangeTime, tvExpress, tvNeed, tvNeedNum, tvStatus,
          tvSure);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

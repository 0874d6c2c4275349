/*
 * Holds typed references to the five required views of the activity_select_member layout: a search
 * field, an index view, a back button, the contacts list and the title bar. Both inflate overloads
 * end in bind, which looks each view up by id in a fixed order. A missing id stops the lookup and
 * raises a NullPointerException naming that resource. The root must be a ConstraintLayout, because
 * bind casts it.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeEditText;
import com.telrotro.shybase.view.IndexView;

import io.openim.android.ouiconversation.R;

/**
 * Every public field is final and non-null once bind has returned.
 */
public final class ActivitySelectMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeEditText etSearch;

  @NonNull
  public final IndexView indexView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RecyclerView rvContacts;

  /**
   * titleLayout is a nested ConstraintLayout found by id, distinct from the private root.
   */
  @NonNull
  public final ConstraintLayout titleLayout;

  /**
   * Private, so instances come only from bind after all lookups succeed.
   */
  private ActivitySelectMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeEditText etSearch, @NonNull IndexView indexView,
      @NonNull AppCompatImageView ivBack, @NonNull RecyclerView rvContacts,
      @NonNull ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.indexView = indexView;
    this.ivBack = ivBack;
    this.rvContacts = rvContacts;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root is not attached and takes no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the returned view is the layout's root. When attachToParent
    // is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_select_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectMemberBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this block early with id still set to the view that was not found.
    missingId: {
      id = R.id.etSearch;
      ShapeEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.indexView;
      IndexView indexView = ViewBindings.findChildViewById(rootView, id);
      if (indexView == null) {
        break missingId;
      }

      id = R.id.ivBack;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rvContacts;
      RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Reached only after all five views are found. The cast fails with ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ActivitySelectMemberBinding((ConstraintLayout) rootView, etSearch, indexView,
          ivBack, rvContacts, titleLayout);
    }
    // Turns the last tried id into its resource name. For example, if indexView is absent, the
    // lookups stop at R.id.indexView and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

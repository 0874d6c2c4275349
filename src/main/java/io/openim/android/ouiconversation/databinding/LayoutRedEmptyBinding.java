/*
 * Wraps the empty-state layout: an image and a text view under a ConstraintLayout root, exposed as
 * typed fields. Callers either inflate a fresh copy or bind a view that is already inflated. Both
 * routes end in bind, which looks up each child by id and fails at once if one is absent.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.openim.android.ouiconversation.R;

public final class LayoutRedEmptyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivEmpty;

    @NonNull
    public final TextView tvContent;

    private LayoutRedEmptyBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivEmpty, @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.ivEmpty = ivEmpty;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRedEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRedEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while inflating with attachToRoot false still lets the parent supply
        // layout params. The view is added by hand only when asked, so bind always receives the
        // layout's own root.
        View root = inflater.inflate(R.layout.layout_red_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRedEmptyBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Any failed lookup breaks out of this block, skipping the return and reaching the throw
        // below with id still set to the view that was not found.
        missingId: {
            id = R.id.ivEmpty;
            AppCompatImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
            if (ivEmpty == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // The cast requires rootView to be the layout's ConstraintLayout root; passing a child
            // view throws ClassCastException.
            return new LayoutRedEmptyBinding((ConstraintLayout) rootView, ivEmpty, tvContent);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

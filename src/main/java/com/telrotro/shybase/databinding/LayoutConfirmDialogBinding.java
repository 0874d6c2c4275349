/*
 * Gives typed access to the confirmation dialog layout: a close icon, a confirm button, and title
 * and content text views under a ShapeConstraintLayout root. Inflating, with or without a parent,
 * always passes through bind, which resolves the four children in a fixed order before it
 * constructs the binding. Callers then use the public fields directly and use getRoot() to place
 * the whole tree.
 */
package com.telrotro.shybase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.telrotro.shybase.R;

public final class LayoutConfirmDialogBinding implements ViewBinding {
    @NonNull
    private final ShapeConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final ShapeTextView tvConfirm;

    /**
     * Declared as a plain TextView, so any TextView subclass with this ID in the layout satisfies
     * the lookup.
     */
    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    private LayoutConfirmDialogBinding(
            @NonNull ShapeConstraintLayout rootView,
            @NonNull AppCompatImageView ivClose,
            @NonNull ShapeTextView tvConfirm,
            @NonNull TextView tvContent,
            @NonNull TextView tvTitle
    ) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvConfirm = tvConfirm;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ShapeConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root is created detached and without parent
        // layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutConfirmDialogBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.layout_confirm_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutConfirmDialogBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order ivClose, tvConfirm, tvContent, tvTitle; the first missing view
        // stops the search and leaves its ID in id for the message below.
        missingId:
        {
            id = R.id.ivClose;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tvConfirm;
            ShapeTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all four children were found; the cast requires a
            // ShapeConstraintLayout root element.
            return new LayoutConfirmDialogBinding((ShapeConstraintLayout) rootView, ivClose,
                    tvConfirm, tvContent, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the member list item layout to typed references for its avatar, name and two badge text
 * views; the root itself also serves as the clRoot field. Callers inflate through either overload
 * or pass an existing root to bind. bind checks the four child views in order and throws, naming
 * the first one missing.
 */
package com.telrotro.shybase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.telrotro.shybase.R;

public final class ItemMemberAtBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as the root view: bind assigns it from rootView directly rather than through an
     * ID lookup, so getRoot() and clRoot return the same view.
     */
    @NonNull
    public final ConstraintLayout clRoot;

    @NonNull
    public final AppCompatImageView ivAvatar;

    @NonNull
    public final ShapeTextView tvAdmin;

    @NonNull
    public final AppCompatTextView tvName;

    @NonNull
    public final ShapeTextView tvOwer;

    private ItemMemberAtBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clRoot,
            @NonNull AppCompatImageView ivAvatar,
            @NonNull ShapeTextView tvAdmin,
            @NonNull AppCompatTextView tvName,
            @NonNull ShapeTextView tvOwer
    ) {
        this.rootView = rootView;
        this.clRoot = clRoot;
        this.ivAvatar = ivAvatar;
        this.tvAdmin = tvAdmin;
        this.tvName = tvName;
        this.tvOwer = tvOwer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMemberAtBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMemberAtBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent with false lets the inflater build the root's layout parameters from
        // parent without adding it; adding happens below, and only when the caller asks for it.
        View root = inflater.inflate(R.layout.item_member_at, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMemberAtBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // There is no lookup or null check here because this ID sits on the root itself, and
            // ViewBindings.findChildViewById searches only below rootView. A root that is not a
            // ConstraintLayout fails here with ClassCastException before any child is checked.
            ConstraintLayout clRoot = (ConstraintLayout) rootView;

            id = R.id.ivAvatar;
            AppCompatImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.tvAdmin;
            ShapeTextView tvAdmin = ViewBindings.findChildViewById(rootView, id);
            if (tvAdmin == null) {
                break missingId;
            }

            id = R.id.tvName;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvOwer;
            ShapeTextView tvOwer = ViewBindings.findChildViewById(rootView, id);
            if (tvOwer == null) {
                break missingId;
            }

            return new ItemMemberAtBinding((ConstraintLayout) rootView, clRoot, ivAvatar, tvAdmin,
                    tvName, tvOwer);
        }
        // Reached only through a break; id names whichever of ivAvatar, tvAdmin, tvName or tvOwer
        // was missing first, checked in that order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the sticky header item layout, exposing its single name text view under a constraint
 * layout root. Both inflate overloads end in bind, which looks up that one child and throws if it
 * is absent.
 */
package com.telrotro.shybase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.shybase.R;

public final class ItemStickHeadBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvName;

    private ItemStickHeadBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView tvName
    ) {
        this.rootView = rootView;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemStickHeadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemStickHeadBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // parent is passed only for layout parameters; attach stays false here, and the optional
        // addView below does the attaching.
        View root = inflater.inflate(R.layout.item_stick_head, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemStickHeadBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.tvName;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // Casting rootView requires the layout's root element to be a ConstraintLayout.
            return new ItemStickHeadBinding((ConstraintLayout) rootView, tvName);
        }
        // tvName is the only lookup, so the message always names that ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references into the item_red_tab layout: its ConstraintLayout root, a ShapeTextView
 * and a ShapeView. inflate always inflates unattached, adds the view to the parent only on request
 * and then calls bind. bind takes the root as-is, looks up the two children by id and throws a
 * NullPointerException naming the first id it cannot find.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;

import io.openim.android.ouiconversation.R;

public final class ItemRedTabBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * llRed is the root view itself, not a child found by id, so llRed and getRoot() return the
     * same ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout llRed;

    @NonNull
    public final ShapeTextView tv;

    @NonNull
    public final ShapeView view;

    private ItemRedTabBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout llRed,
            @NonNull ShapeTextView tv, @NonNull ShapeView view) {
        this.rootView = rootView;
        this.llRed = llRed;
        this.tv = tv;
        this.view = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRedTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRedTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so that root is the layout's own top view. A true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.item_red_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRedTabBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId:
        {
            // llRed needs no lookup because the root is reused directly. This cast cannot miss,
            // but it throws ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout llRed = (ConstraintLayout) rootView;

            id = R.id.tv;
            ShapeTextView tv = ViewBindings.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            id = R.id.view;
            ShapeView view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            return new ItemRedTabBinding((ConstraintLayout) rootView, llRed, tv, view);
        }
        // Only a break reaches this line, and id then holds the tv or view id whose lookup
        // returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

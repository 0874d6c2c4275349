/*
 * Wraps a view tree inflated from item_member_red_info and holds typed references to its root
 * ConstraintLayout, a LinearLayout amount column and four TextViews. Both inflate overloads
 * inflate the layout without attaching it, add the result to the parent only if asked, and then
 * pass the root to bind. bind looks up each child by id in field order and builds the binding from
 * the results. If any lookup fails, it throws a NullPointerException naming the first missing id,
 * so a caller gets either a binding with every field filled or no binding.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.openim.android.ouiconversation.R;

/**
 * The constructor is private, so instances come only from bind, and every public field is non-null
 * once built.
 */
public final class ItemMemberRedInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout amountColumn;

    @NonNull
    public final TextView tvAmount;

    @NonNull
    public final TextView tvBestLuck;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvTime;

    private ItemMemberRedInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout amountColumn, @NonNull TextView tvAmount,
            @NonNull TextView tvBestLuck, @NonNull TextView tvName, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.amountColumn = amountColumn;
        this.tvAmount = tvAmount;
        this.tvBestLuck = tvBestLuck;
        this.tvName = tvName;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMemberRedInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent and false leaves the root unattached, without layout params from
        // any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMemberRedInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, inflate returns the layout's own top view rather than the
        // parent, and bind depends on that when it casts it. When attachToParent is true, parent
        // must be non-null or addView throws.
        View root = inflater.inflate(R.layout.item_member_red_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMemberRedInfoBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labelled block lets any failed lookup break to the single throw below, with id still
        // holding the resource id that failed. The lookups run in field order, so the first
        // missing view is the one reported.
        missingId:
        {
            id = R.id.amountColumn;
            LinearLayout amountColumn = ViewBindings.findChildViewById(rootView, id);
            if (amountColumn == null) {
                break missingId;
            }

            id = R.id.tvAmount;
            TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount == null) {
                break missingId;
            }

            id = R.id.tvBestLuck;
            TextView tvBestLuck = ViewBindings.findChildViewById(rootView, id);
            if (tvBestLuck == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // The cast assumes the layout's top element is a ConstraintLayout; any other root type
            // throws ClassCastException here.
            return new ItemMemberRedInfoBinding((ConstraintLayout) rootView, amountColumn, tvAmount,
                    tvBestLuck, tvName, tvTime);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // names the missing view rather than a bare integer.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

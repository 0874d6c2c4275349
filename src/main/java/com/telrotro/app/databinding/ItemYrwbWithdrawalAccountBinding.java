/*
 * Holds the eight child views of the item_yrwb_withdrawal_account layout under a
 * ShapeConstraintLayout root. bind looks them up one after another, stops at the first that is
 * absent, and throws with its name. Otherwise it returns a binding whose fields stay fixed for its
 * lifetime. The inflate overloads are shortcuts that inflate the layout and then call bind.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.telrotro.app.R;

public final class ItemYrwbWithdrawalAccountBinding implements ViewBinding {
    @NonNull
    private final ShapeConstraintLayout rootView;

    /**
     * Typed as LinearLayout, so the element with this id must be one; the lookup casts its result
     * to the target type.
     */
    @NonNull
    public final LinearLayout llDetail;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvLine1;

    @NonNull
    public final TextView tvLine2;

    @NonNull
    public final TextView tvLine3;

    @NonNull
    public final TextView tvLine4;

    @NonNull
    public final TextView tvType;

    /**
     * Declared as plain View, so any view type with this id satisfies the lookup; only View
     * methods are available without a cast.
     */
    @NonNull
    public final View vHeader;

    private ItemYrwbWithdrawalAccountBinding(@NonNull ShapeConstraintLayout rootView, @NonNull LinearLayout llDetail,
            @NonNull TextView tvDelete, @NonNull TextView tvLine1, @NonNull TextView tvLine2,
            @NonNull TextView tvLine3, @NonNull TextView tvLine4, @NonNull TextView tvType, @NonNull View vHeader) {
        this.rootView = rootView;
        this.llDetail = llDetail;
        this.tvDelete = tvDelete;
        this.tvLine1 = tvLine1;
        this.tvLine2 = tvLine2;
        this.tvLine3 = tvLine3;
        this.tvLine4 = tvLine4;
        this.tvType = tvType;
        this.vHeader = vHeader;
    }

    @Override
    @NonNull
    public ShapeConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemYrwbWithdrawalAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemYrwbWithdrawalAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params during inflation; addView does the actual
        // attaching and throws on a null parent.
        View root = inflater.inflate(R.layout.item_yrwb_withdrawal_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemYrwbWithdrawalAccountBinding bind(@NonNull View rootView) {
        int id;
        // Lookups follow field order from llDetail to vHeader. A missing tvLine3, for instance,
        // stops the search with id set to its value, so tvLine4, tvType and vHeader are not
        // checked.
        missingId: {
            id = R.id.llDetail;
            LinearLayout llDetail = ViewBindings.findChildViewById(rootView, id);
            if (llDetail == null) {
                break missingId;
            }

            id = R.id.tvDelete;
            TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tvLine1;
            TextView tvLine1 = ViewBindings.findChildViewById(rootView, id);
            if (tvLine1 == null) {
                break missingId;
            }

            id = R.id.tvLine2;
            TextView tvLine2 = ViewBindings.findChildViewById(rootView, id);
            if (tvLine2 == null) {
                break missingId;
            }

            id = R.id.tvLine3;
            TextView tvLine3 = ViewBindings.findChildViewById(rootView, id);
            if (tvLine3 == null) {
                break missingId;
            }

            id = R.id.tvLine4;
            TextView tvLine4 = ViewBindings.findChildViewById(rootView, id);
            if (tvLine4 == null) {
                break missingId;
            }

            id = R.id.tvType;
            TextView tvType = ViewBindings.findChildViewById(rootView, id);
            if (tvType == null) {
                break missingId;
            }

            id = R.id.vHeader;
            View vHeader = ViewBindings.findChildViewById(rootView, id);
            if (vHeader == null) {
                break missingId;
            }

            // The root cast comes last and throws ClassCastException if the layout's top element
            // is not a ShapeConstraintLayout.
            return new ItemYrwbWithdrawalAccountBinding((ShapeConstraintLayout) rootView, llDetail, tvDelete, tvLine1,
                    tvLine2, tvLine3, tvLine4, tvType, vHeader);
        }
        // Produces a name such as "com.telrotro.app:id/vHeader" for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

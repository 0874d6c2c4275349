/*
 * Binds the item_yrwb_wallet_record layout: five text views under a LinearLayout root become final
 * fields of one object. inflate always passes its result through bind, so inflated and directly
 * bound views get the same check for all five children.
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

import com.telrotro.app.R;

public final class ItemYrwbWalletRecordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Like the other fields, filled only from a successful lookup in bind, so it is never null.
     */
    @NonNull
    public final TextView tvAmountLabel;

    @NonNull
    public final TextView tvAmountValue;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTimeLabel;

    @NonNull
    public final TextView tvTitle;

    private ItemYrwbWalletRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAmountLabel,
            @NonNull TextView tvAmountValue, @NonNull TextView tvTime, @NonNull TextView tvTimeLabel,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvAmountLabel = tvAmountLabel;
        this.tvAmountValue = tvAmountValue;
        this.tvTime = tvTime;
        this.tvTimeLabel = tvTimeLabel;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemYrwbWalletRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemYrwbWalletRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent true requires a non-null parent, since the root is added with addView
        // after inflating unattached.
        View root = inflater.inflate(R.layout.item_yrwb_wallet_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemYrwbWalletRecordBinding bind(@NonNull View rootView) {
        int id;
        // Each null result breaks out immediately. If tvTime is absent, id keeps its value, and
        // tvTimeLabel and tvTitle are not looked up.
        missingId: {
            id = R.id.tvAmountLabel;
            TextView tvAmountLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvAmountLabel == null) {
                break missingId;
            }

            id = R.id.tvAmountValue;
            TextView tvAmountValue = ViewBindings.findChildViewById(rootView, id);
            if (tvAmountValue == null) {
                break missingId;
            }

            id = R.id.tvTime;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tvTimeLabel;
            TextView tvTimeLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeLabel == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // ClassCastException results here if the root is not a LinearLayout.
            return new ItemYrwbWalletRecordBinding((LinearLayout) rootView, tvAmountLabel, tvAmountValue, tvTime,
                    tvTimeLabel, tvTitle);
        }
        // Reached only through one of the breaks above, so id always holds the id of the lookup
        // that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

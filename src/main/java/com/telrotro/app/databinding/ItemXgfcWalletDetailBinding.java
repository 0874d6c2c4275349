/*
 * Exposes the seven text views of the item_xgfc_wallet_detail layout, under a ShapeLinearLayout
 * root, as final fields. inflate creates the view tree and hands its root to bind, and bind can
 * also be called on a view that was inflated elsewhere. bind finds each child in turn and returns
 * a complete binding or throws. The result never holds a partly filled set of views.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.telrotro.app.R;

public final class ItemXgfcWalletDetailBinding implements ViewBinding {
    /**
     * Held so getRoot can return it with its ShapeLinearLayout type instead of plain View.
     */
    @NonNull
    private final ShapeLinearLayout rootView;

    @NonNull
    public final TextView tvAmountLabel;

    @NonNull
    public final TextView tvAmountValue;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvStatusLabel;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTimeLabel;

    @NonNull
    public final TextView tvTitle;

    /**
     * Fields are set once here and never reassigned; callers change what the views show, not which
     * views the binding points to.
     */
    private ItemXgfcWalletDetailBinding(@NonNull ShapeLinearLayout rootView, @NonNull TextView tvAmountLabel,
            @NonNull TextView tvAmountValue, @NonNull TextView tvStatus, @NonNull TextView tvStatusLabel,
            @NonNull TextView tvTime, @NonNull TextView tvTimeLabel, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvAmountLabel = tvAmountLabel;
        this.tvAmountValue = tvAmountValue;
        this.tvStatus = tvStatus;
        this.tvStatusLabel = tvStatusLabel;
        this.tvTime = tvTime;
        this.tvTimeLabel = tvTimeLabel;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ShapeLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemXgfcWalletDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemXgfcWalletDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        View root = inflater.inflate(R.layout.item_xgfc_wallet_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemXgfcWalletDetailBinding bind(@NonNull View rootView) {
        int id;
        // Seven lookups in order from tvAmountLabel to tvTitle. A break at, say, tvStatusLabel
        // leaves id at that view's id, drops the three views found before it and skips the last
        // three.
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

            id = R.id.tvStatus;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.tvStatusLabel;
            TextView tvStatusLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvStatusLabel == null) {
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

            // The cast of the root happens only after every child lookup succeeds, so a wrong root
            // type surfaces as ClassCastException only when all seven children exist.
            return new ItemXgfcWalletDetailBinding((ShapeLinearLayout) rootView, tvAmountLabel, tvAmountValue,
                    tvStatus, tvStatusLabel, tvTime, tvTimeLabel, tvTitle);
        }
        // Resolves id to a name such as "com.telrotro.app:id/tvStatusLabel".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives direct access to the five text views of the item_transfer layout under a LinearLayout
 * root. Callers either inflate through this class or hand an already inflated view to bind. bind
 * checks the children one by one and builds the binding only when all five exist. Otherwise it
 * throws an exception naming the first one absent. The fields are final and set once, so a binding
 * can be held by something such as a list row holder and reused for new data.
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

public final class ItemTransferBinding implements ViewBinding {
    /**
     * Same object that bind received; getRoot returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTransferBalance;

    @NonNull
    public final TextView tvTransferMoney;

    @NonNull
    public final TextView tvTransferTime;

    @NonNull
    public final TextView tvTransferTitle;

    @NonNull
    public final TextView tvTransferType;

    private ItemTransferBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTransferBalance,
            @NonNull TextView tvTransferMoney, @NonNull TextView tvTransferTime, @NonNull TextView tvTransferTitle,
            @NonNull TextView tvTransferType) {
        this.rootView = rootView;
        this.tvTransferBalance = tvTransferBalance;
        this.tvTransferMoney = tvTransferMoney;
        this.tvTransferTime = tvTransferTime;
        this.tvTransferTitle = tvTransferTitle;
        this.tvTransferType = tvTransferType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTransferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTransferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is always false in the inflater call, so the root is added to parent at most
        // once, by addView when attachToParent is true.
        View root = inflater.inflate(R.layout.item_transfer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTransferBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup so that, after a break, it still holds the id that
        // failed; tvTransferTime missing means tvTransferTitle and tvTransferType are skipped.
        missingId: {
            id = R.id.tvTransferBalance;
            TextView tvTransferBalance = ViewBindings.findChildViewById(rootView, id);
            if (tvTransferBalance == null) {
                break missingId;
            }

            id = R.id.tvTransferMoney;
            TextView tvTransferMoney = ViewBindings.findChildViewById(rootView, id);
            if (tvTransferMoney == null) {
                break missingId;
            }

            id = R.id.tvTransferTime;
            TextView tvTransferTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTransferTime == null) {
                break missingId;
            }

            id = R.id.tvTransferTitle;
            TextView tvTransferTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTransferTitle == null) {
                break missingId;
            }

            id = R.id.tvTransferType;
            TextView tvTransferType = ViewBindings.findChildViewById(rootView, id);
            if (tvTransferType == null) {
                break missingId;
            }

            // The constructor receives the children in the same order as the lookups, and the root
            // cast throws ClassCastException if the layout's top element is not a LinearLayout.
            return new ItemTransferBinding((LinearLayout) rootView, tvTransferBalance, tvTransferMoney, tvTransferTime,
                    tvTransferTitle, tvTransferType);
        }
        // getResourceName turns the int into a readable name such as
        // "com.telrotro.app:id/tvTransferType".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

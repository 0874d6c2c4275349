/*
 * Gives typed access to the shipping address screen: an add button, an address list, an
 * empty-state text and the shared title bar. The inflate overloads build the view tree and pass it
 * to bind. bind looks up each child by id in a fixed order and returns a binding only when all are
 * present. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivityShippingAddressBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView btnAdd;

    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

    public final RecyclerView rvAddress;

    public final TextView tvEmpty;

    private ActivityShippingAddressBinding(ConstraintLayout rootView, TextView btnAdd,
            ViewCommonImmersiveTitleBarBinding immersiveTitle, RecyclerView rvAddress,
            TextView tvEmpty) {
        this.rootView = rootView;
        this.btnAdd = btnAdd;
        this.immersiveTitle = immersiveTitle;
        this.rvAddress = rvAddress;
        this.tvEmpty = tvEmpty;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityShippingAddressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityShippingAddressBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false even with a parent, so the parent only supplies layout params.
        // The add below happens only on request and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_shipping_address, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityShippingAddressBinding bind(View rootView) {
        // A missing child leaves the block with its id, which is reported below.
        int id;
        // id is overwritten before each lookup, so whatever id it holds when the block is left is
        // the one reported by the throw below.
        missingId: {
            // btnAdd is checked before the title bar, so when both are absent the error names
            // btnAdd.
            id = R.id.btnAdd;
            TextView btnAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnAdd == null) {
                break missingId;
            }

            id = R.id.immersiveTitle;
            View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
            // A null title bar skips the whole inner block and reaches the throw with id still
            // equal to R.id.immersiveTitle.
            if (immersiveTitle != null) {
                ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

                id = R.id.rvAddress;
                RecyclerView rvAddress = ViewBindings.findChildViewById(rootView, id);
                if (rvAddress == null) {
                    break missingId;
                }

                id = R.id.tvEmpty;
                TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
                if (tvEmpty == null) {
                    break missingId;
                }

                // The root is cast to ConstraintLayout only here, so a layout with another root
                // type fails with ClassCastException after every lookup has succeeded.
                return new ActivityShippingAddressBinding((ConstraintLayout) rootView, btnAdd,
                        binding_immersiveTitle, rvAddress, tvEmpty);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

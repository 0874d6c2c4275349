/*
 * Binds the empty-data layout, a RelativeLayout root holding a LinearLayout and a TextView, so
 * callers can reach both without id lookups. inflate builds the tree and ends in bind. bind checks
 * llEmpty first and then tvEmpty, throwing a NullPointerException that names the first missing id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

/**
 * 空数据 - Binding接口
 */
public final class DataEmptyLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout llEmpty;
    @NonNull
    public final TextView tvEmpty;

    /**
     * Only bind calls this, after both children were verified non-null.
     */
    private DataEmptyLayoutBinding(@NonNull RelativeLayout rootView,
                                  @NonNull LinearLayout llEmpty,
                                  @NonNull TextView tvEmpty) {
        this.rootView = rootView;
        this.llEmpty = llEmpty;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DataEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DataEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflated unattached; it is added to parent below only when attachToParent is true, which
        // then requires a non-null parent.
        View root = inflater.inflate(R.layout.data_empty_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DataEmptyLayoutBinding bind(@NonNull View rootView) {
        int id = R.id.llEmpty;
        LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
        if (llEmpty == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = R.id.tvEmpty;
        TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
        if (tvEmpty == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The RelativeLayout cast runs after both lookups, so a wrong root type surfaces only once
        // both children were found.
        return new DataEmptyLayoutBinding((RelativeLayout) rootView, llEmpty, tvEmpty);
    }
}

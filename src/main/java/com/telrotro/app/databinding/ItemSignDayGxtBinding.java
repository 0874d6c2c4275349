/*
 * Holds typed references to the views of the item_sign_day_gxt layout, so callers can use them
 * without looking each one up. Either inflate overload inflates that layout and passes the root to
 * bind, and bind can also be called directly on a view already inflated from it. bind looks up six
 * children by id in a fixed order. It either returns a binding with every field set or throws on
 * the first child it cannot find.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

public final class ItemSignDayGxtBinding implements ViewBinding {
    /**
     * The view passed to bind, returned by getRoot; the cast in bind requires the layout's top
     * element to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flDayCircle;

    @NonNull
    public final ImageView ivDayStatus;

    @NonNull
    public final TextView tvDayNumber;

    @NonNull
    public final TextView tvDayReward;

    @NonNull
    public final TextView tvDayStatus;

    @NonNull
    public final TextView tvTodayTag;

    /**
     * Private, so bind is the only way to build an instance, which is what lets every field be
     * marked non-null.
     */
    private ItemSignDayGxtBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flDayCircle,
            @NonNull ImageView ivDayStatus, @NonNull TextView tvDayNumber, @NonNull TextView tvDayReward,
            @NonNull TextView tvDayStatus, @NonNull TextView tvTodayTag) {
        this.rootView = rootView;
        this.flDayCircle = flDayCircle;
        this.ivDayStatus = ivDayStatus;
        this.tvDayNumber = tvDayNumber;
        this.tvDayReward = tvDayReward;
        this.tvDayStatus = tvDayStatus;
        this.tvTodayTag = tvTodayTag;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSignDayGxtBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params from, so the
        // root's own layout attributes are not applied here.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSignDayGxtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root;
        // attaching is left to addView below, so attachToParent true with a null parent fails
        // there with a NullPointerException.
        View root = inflater.inflate(R.layout.item_sign_day_gxt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSignDayGxtBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out with id still holding that child's id, so the message names
        // the first missing child. For example, if tvDayReward is absent, the three views already
        // found are dropped and the last two are never checked.
        missingId: {
            id = R.id.flDayCircle;
            FrameLayout flDayCircle = ViewBindings.findChildViewById(rootView, id);
            if (flDayCircle == null) {
                break missingId;
            }

            id = R.id.ivDayStatus;
            ImageView ivDayStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivDayStatus == null) {
                break missingId;
            }

            id = R.id.tvDayNumber;
            TextView tvDayNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvDayNumber == null) {
                break missingId;
            }

            id = R.id.tvDayReward;
            TextView tvDayReward = ViewBindings.findChildViewById(rootView, id);
            if (tvDayReward == null) {
                break missingId;
            }

            id = R.id.tvDayStatus;
            TextView tvDayStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvDayStatus == null) {
                break missingId;
            }

            id = R.id.tvTodayTag;
            TextView tvTodayTag = ViewBindings.findChildViewById(rootView, id);
            if (tvTodayTag == null) {
                break missingId;
            }

            return new ItemSignDayGxtBinding((LinearLayout) rootView, flDayCircle, ivDayStatus, tvDayNumber,
                    tvDayReward, tvDayStatus, tvTodayTag);
        }
        // Gives the full resource name, e.g. "com.telrotro.app:id/tvTodayTag", for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

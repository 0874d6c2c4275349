/*
 * Wraps a view inflated from item_team_member, exposing its two text views as fields next to the
 * ShapeLinearLayout root. inflate builds the view and delegates to bind, which finds both children
 * or throws.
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

public final class ItemTeamMemberBinding implements ViewBinding {
    @NonNull
    private final ShapeLinearLayout rootView;

    @NonNull
    public final TextView tvInviteTime;

    @NonNull
    public final TextView tvInvitedUser;

    private ItemTeamMemberBinding(@NonNull ShapeLinearLayout rootView, @NonNull TextView tvInviteTime,
            @NonNull TextView tvInvitedUser) {
        this.rootView = rootView;
        this.tvInviteTime = tvInviteTime;
        this.tvInvitedUser = tvInvitedUser;
    }

    @Override
    @NonNull
    public ShapeLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTeamMemberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTeamMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, only shapes the root's layout params; addView does the
        // attaching, so it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_team_member, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTeamMemberBinding bind(@NonNull View rootView) {
        int id;
        // If tvInviteTime is missing, the break leaves id at its value and tvInvitedUser is not
        // searched, so the error names only the first gap.
        missingId: {
            id = R.id.tvInviteTime;
            TextView tvInviteTime = ViewBindings.findChildViewById(rootView, id);
            if (tvInviteTime == null) {
                break missingId;
            }

            id = R.id.tvInvitedUser;
            TextView tvInvitedUser = ViewBindings.findChildViewById(rootView, id);
            if (tvInvitedUser == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is not a ShapeLinearLayout.
            return new ItemTeamMemberBinding((ShapeLinearLayout) rootView, tvInviteTime, tvInvitedUser);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

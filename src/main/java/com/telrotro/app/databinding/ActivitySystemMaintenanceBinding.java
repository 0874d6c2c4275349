/*
 * Binds the system maintenance screen: a title bar, an icon and a text, all required. The inflate
 * overloads create the view tree and hand it to bind. bind finds the title bar first, wraps it in
 * its own binding, then looks up the icon and the text. A missing view aborts with a
 * NullPointerException carrying that view's resource name.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivitySystemMaintenanceBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Nested binding for the included title bar, so its own children are reached through this
     * field rather than looked up again.
     */
    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

    public final ImageView ivMaintenanceIcon;

    public final TextView tvMaintenanceText;

    private ActivitySystemMaintenanceBinding(ConstraintLayout rootView,
            ViewCommonImmersiveTitleBarBinding immersiveTitle, ImageView ivMaintenanceIcon,
            TextView tvMaintenanceText) {
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.ivMaintenanceIcon = ivMaintenanceIcon;
        this.tvMaintenanceText = tvMaintenanceText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivitySystemMaintenanceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySystemMaintenanceBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root the parent's layout params
        // without adding it. The optional add follows and requires parent to be non-null.
        View root = inflater.inflate(R.layout.activity_system_maintenance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySystemMaintenanceBinding bind(View rootView) {
        // A missing child leaves the block with its id, which is reported below.
        int id;
        missingId: {
            // Lookup order decides which id is reported: if the title bar and the icon are both
            // missing, only the title bar is named.
            id = R.id.immersiveTitle;
            View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
            // When the title bar is null the inner block is skipped entirely, leaving id at
            // R.id.immersiveTitle for the throw.
            if (immersiveTitle != null) {
                ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

                id = R.id.ivMaintenanceIcon;
                ImageView ivMaintenanceIcon = ViewBindings.findChildViewById(rootView, id);
                if (ivMaintenanceIcon == null) {
                    break missingId;
                }

                id = R.id.tvMaintenanceText;
                TextView tvMaintenanceText = ViewBindings.findChildViewById(rootView, id);
                if (tvMaintenanceText == null) {
                    break missingId;
                }

                // Reached only when all three lookups returned views. The root cast here throws
                // ClassCastException if the layout root is not a ConstraintLayout.
                return new ActivitySystemMaintenanceBinding((ConstraintLayout) rootView,
                        binding_immersiveTitle, ivMaintenanceIcon, tvMaintenanceText);
            }
        }
        // The numeric id is mapped back to its resource name so the message identifies which view
        // the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

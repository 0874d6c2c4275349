/*
 * Holds typed references to the views of the settings screen layout, so callers avoid repeated id
 * lookups. Both inflate overloads end in bind. bind finds each required child by id in a fixed
 * order, binds the included title bar through its own binding, and builds the object only when
 * every child is present. The root view also serves as the main field. A missing child stops
 * binding with a NullPointerException that names that id.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.view.ShapeTextView;
import com.telrotro.app.R;
import com.telrotro.shybase.view.SettingItemView;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

public final class ActivitySettingsBinding implements ViewBinding {
    /**
     * The layout's top view, returned by getRoot. bind casts the passed root to ConstraintLayout,
     * so a root of any other type fails with ClassCastException.
     */
    private final ConstraintLayout rootView;

    /**
     * Binding of the included title bar, built from the child found under R.id.immersiveTitle
     * rather than kept as a plain view.
     */
    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;

    public final ConstraintLayout main;

    public final SettingItemView stApp;

    public final SettingItemView stNotify;

    public final SettingItemView stPermission;

    public final SettingItemView stVersion;

    public final ShapeTextView tvLogout;

    private ActivitySettingsBinding(ConstraintLayout rootView, ViewCommonImmersiveTitleBarBinding immersiveTitle,
            ConstraintLayout main, SettingItemView stApp, SettingItemView stNotify, SettingItemView stPermission,
            SettingItemView stVersion, ShapeTextView tvLogout) {
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.main = main;
        this.stApp = stApp;
        this.stNotify = stNotify;
        this.stPermission = stPermission;
        this.stVersion = stVersion;
        this.tvLogout = tvLogout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to inflate with attachToRoot false, so it only supplies layout params. The
     * view is added by hand only when attachToParent is set, and addView is then called on parent,
     * so a true flag needs a non-null parent.
     */
    public static ActivitySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySettingsBinding bind(View rootView) {
        // A missing child leaves the block with its id, which is reported below.
        int id;
        // Each lookup writes its id before searching, so on a break id holds the first missing
        // child in the order below. For example, if stNotify and stVersion are both absent, the
        // exception names stNotify, and the later lookups never run.
        missingId: {
            id = R.id.immersiveTitle;
            View immersiveTitle = ViewBindings.findChildViewById(rootView, id);
            // Unlike the later checks, this test wraps the rest of the block. A missing title bar
            // therefore falls through to the throw with id still set to R.id.immersiveTitle.
            if (immersiveTitle != null) {
                ViewCommonImmersiveTitleBarBinding binding_immersiveTitle = ViewCommonImmersiveTitleBarBinding.bind(immersiveTitle);

                // main is the root itself, not a separate child, so main and getRoot return the
                // same object.
                ConstraintLayout main = (ConstraintLayout) rootView;

                id = R.id.stApp;
                SettingItemView stApp = ViewBindings.findChildViewById(rootView, id);
                if (stApp == null) {
                    break missingId;
                }

                id = R.id.stNotify;
                SettingItemView stNotify = ViewBindings.findChildViewById(rootView, id);
                if (stNotify == null) {
                    break missingId;
                }

                id = R.id.stPermission;
                SettingItemView stPermission = ViewBindings.findChildViewById(rootView, id);
                if (stPermission == null) {
                    break missingId;
                }

                id = R.id.stVersion;
                SettingItemView stVersion = ViewBindings.findChildViewById(rootView, id);
                if (stVersion == null) {
                    break missingId;
                }

                id = R.id.tvLogout;
                ShapeTextView tvLogout = ViewBindings.findChildViewById(rootView, id);
                if (tvLogout == null) {
                    break missingId;
                }

                return new ActivitySettingsBinding((ConstraintLayout) rootView, binding_immersiveTitle, main, stApp, stNotify, stPermission, stVersion, tvLogout);
            }
        }
        // getResourceName turns the numeric id back into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

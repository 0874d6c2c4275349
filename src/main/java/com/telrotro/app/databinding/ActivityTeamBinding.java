/*
 * Wraps the team screen layout, whose only view is a FrameLayout root that also serves as the
 * container. bind looks up no children. It rejects a null root and casts it, so teamContainer and
 * getRoot return the same view.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.telrotro.app.R;

public final class ActivityTeamBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final FrameLayout teamContainer;

    private ActivityTeamBinding(FrameLayout rootView, FrameLayout teamContainer) {
        this.rootView = rootView;
        this.teamContainer = teamContainer;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityTeamBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityTeamBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false lets the parent supply layout params, while the add
        // below stays optional.
        View root = inflater.inflate(R.layout.activity_team, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityTeamBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast fails with ClassCastException if the layout root is not a FrameLayout.
        FrameLayout teamContainer = (FrameLayout) rootView;

        return new ActivityTeamBinding((FrameLayout) rootView, teamContainer);
    }
}

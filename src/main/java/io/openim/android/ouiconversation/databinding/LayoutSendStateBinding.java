/*
 * Binds the send-state layout: a RelativeLayout holding a failed-send icon, a loading spinner from
 * the AVLoadingIndicatorView library and a read-receipt icon. inflate creates the layout and hands
 * its root to bind. bind resolves the three children by id in a fixed order and returns them as
 * public final fields. No visibility is set here; callers toggle the views themselves.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wang.avi.AVLoadingIndicatorView;

import io.openim.android.ouiconversation.R;

public final class LayoutSendStateBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView failedSend;

    @NonNull
    public final AVLoadingIndicatorView loading;

    @NonNull
    public final ImageView readReceipt;

    private LayoutSendStateBinding(@NonNull RelativeLayout rootView, @NonNull ImageView failedSend,
            @NonNull AVLoadingIndicatorView loading, @NonNull ImageView readReceipt) {
        this.rootView = rootView;
        this.failedSend = failedSend;
        this.loading = loading;
        this.readReceipt = readReceipt;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSendStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSendStateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is passed only so layout params resolve; attachment is done separately below, and
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_send_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSendStateBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the error.
        int id;
        // Lookups run failedSend, then loading, then readReceipt, and the first null ends the
        // block. For example, a layout lacking loading reports loading, even if readReceipt is
        // also absent.
        missingId: {
            id = R.id.failedSend;
            ImageView failedSend = ViewBindings.findChildViewById(rootView, id);
            if (failedSend == null) {
                break missingId;
            }

            id = R.id.loading;
            AVLoadingIndicatorView loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.readReceipt;
            ImageView readReceipt = ViewBindings.findChildViewById(rootView, id);
            if (readReceipt == null) {
                break missingId;
            }

            // The cast holds only when rootView is the layout's RelativeLayout root.
            return new LayoutSendStateBinding((RelativeLayout) rootView, failedSend, loading,
                    readReceipt);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

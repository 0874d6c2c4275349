/*
 * Binds the layout_msg tree: an outer FrameLayout holding a CheckBox, a notice TextView, an inner
 * LinearLayout and two ViewStubs named left and right. inflate inflates the layout unattached,
 * adds it to the parent only on request and then calls bind. bind resolves the five children by id
 * in field order. It returns a binding only when every child is found, and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.openim.android.ouiconversation.R;

public final class LayoutMsgBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CheckBox choose;

    /**
     * left and right keep the ViewStub objects themselves. Once a stub inflates, it leaves the
     * hierarchy, so these fields then point to the removed stub, not to the inflated content.
     */
    @NonNull
    public final ViewStub left;

    @NonNull
    public final TextView notice;

    @NonNull
    public final ViewStub right;

    /**
     * root is an inner LinearLayout found by id, distinct from getRoot(), which returns the outer
     * FrameLayout.
     */
    @NonNull
    public final LinearLayout root;

    private LayoutMsgBinding(@NonNull FrameLayout rootView, @NonNull CheckBox choose,
            @NonNull ViewStub left, @NonNull TextView notice, @NonNull ViewStub right,
            @NonNull LinearLayout root) {
        this.rootView = rootView;
        this.choose = choose;
        this.left = left;
        this.notice = notice;
        this.right = right;
        this.root = root;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMsgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMsgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached means root is the FrameLayout itself. A true attachToParent needs a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.layout_msg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMsgBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // A failed lookup breaks out with id still holding the resource id that returned null, so
        // only the first missing child is reported.
        missingId:
        {
            id = R.id.choose;
            CheckBox choose = ViewBindings.findChildViewById(rootView, id);
            if (choose == null) {
                break missingId;
            }

            id = R.id.left;
            // The stubs must still be in the tree when bind runs; a stub that has already inflated
            // is no longer found under this id, and bind then throws.
            ViewStub left = ViewBindings.findChildViewById(rootView, id);
            if (left == null) {
                break missingId;
            }

            id = R.id.notice;
            TextView notice = ViewBindings.findChildViewById(rootView, id);
            if (notice == null) {
                break missingId;
            }

            id = R.id.right;
            ViewStub right = ViewBindings.findChildViewById(rootView, id);
            if (right == null) {
                break missingId;
            }

            id = R.id.root;
            LinearLayout root = ViewBindings.findChildViewById(rootView, id);
            if (root == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a FrameLayout; any other root fails
            // with ClassCastException.
            return new LayoutMsgBinding((FrameLayout) rootView, choose, left, notice, right, root);
        }
        // getResourceName turns the failed id into its full package:type/name form for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

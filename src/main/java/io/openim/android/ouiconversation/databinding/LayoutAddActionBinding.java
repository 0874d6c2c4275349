/*
 * Binds the layout_add_action tree: a LinearLayout root holding three TextView actions and one
 * LinearLayout entry. inflate inflates the layout unattached and adds it to the parent only when
 * asked, then calls bind. bind resolves each child by id in a fixed order and builds the binding
 * only if all four are found; otherwise it throws a NullPointerException that names the first
 * missing id. The result gives callers direct, typed access to each entry without further
 * findViewById calls.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.openim.android.ouiconversation.R;

public final class LayoutAddActionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView addFriend;

    /**
     * addGroup is declared as a LinearLayout while the other three entries are TextViews. The view
     * found under this id must really be a LinearLayout, or the assignment in bind fails with
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout addGroup;

    @NonNull
    public final TextView createGroup;

    @NonNull
    public final TextView scanAction;

    private LayoutAddActionBinding(@NonNull LinearLayout rootView, @NonNull TextView addFriend,
            @NonNull LinearLayout addGroup, @NonNull TextView createGroup,
            @NonNull TextView scanAction) {
        this.rootView = rootView;
        this.addFriend = addFriend;
        this.addGroup = addGroup;
        this.createGroup = createGroup;
        this.scanAction = scanAction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAddActionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAddActionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the layout's LinearLayout
        // root. addView then attaches it only when attachToParent is true, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_add_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAddActionBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Every lookup stores its id before searching, so a break here leaves id set to the view
        // that was not found. With addFriend missing, for example, id is still R.id.addFriend when
        // the throw runs.
        missingId:
        {
            id = R.id.addFriend;
            TextView addFriend = ViewBindings.findChildViewById(rootView, id);
            if (addFriend == null) {
                break missingId;
            }

            id = R.id.addGroup;
            LinearLayout addGroup = ViewBindings.findChildViewById(rootView, id);
            if (addGroup == null) {
                break missingId;
            }

            id = R.id.createGroup;
            TextView createGroup = ViewBindings.findChildViewById(rootView, id);
            if (createGroup == null) {
                break missingId;
            }

            id = R.id.scanAction;
            TextView scanAction = ViewBindings.findChildViewById(rootView, id);
            if (scanAction == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a LinearLayout; a different root
            // fails with ClassCastException.
            return new LayoutAddActionBinding((LinearLayout) rootView, addFriend, addGroup,
                    createGroup, scanAction);
        }
        // The message carries the full resource name from getResources(), which helps tell which
        // of the four ids is absent after a layout edit.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

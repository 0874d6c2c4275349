/*
 * Binds layout_emoji_picker_stub, whose whole tree is a single EmojiPickerView. With no children
 * to look up, bind only checks the root for null and casts it, so the binding's one public field
 * and getRoot() refer to the same view.
 */
package io.openim.android.ouiconversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji2.emojipicker.EmojiPickerView;
import androidx.viewbinding.ViewBinding;

import io.openim.android.ouiconversation.R;

public final class LayoutEmojiPickerStubBinding implements ViewBinding {
    @NonNull
    private final EmojiPickerView rootView;

    /**
     * emojiEditText is the root itself rather than a child, so it is interchangeable with
     * getRoot().
     */
    @NonNull
    public final EmojiPickerView emojiEditText;

    private LayoutEmojiPickerStubBinding(@NonNull EmojiPickerView rootView,
            @NonNull EmojiPickerView emojiEditText) {
        this.rootView = rootView;
        this.emojiEditText = emojiEditText;
    }

    @Override
    @NonNull
    public EmojiPickerView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEmojiPickerStubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEmojiPickerStubBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, then added by hand only when attachToParent is true; that case
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_emoji_picker_stub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEmojiPickerStubBinding bind(@NonNull View rootView) {
        // Without this check, a null rootView would pass through both casts and produce a binding
        // whose non-null fields are null. Throwing here reports the bad argument by name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not an EmojiPickerView fails here with ClassCastException.
        EmojiPickerView emojiEditText = (EmojiPickerView) rootView;

        return new LayoutEmojiPickerStubBinding((EmojiPickerView) rootView, emojiEditText);
    }
}

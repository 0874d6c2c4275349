/*
 * View binding for the personal-profile screen: it inflates activity_personal_profile and holds
 * typed references to its title bar, avatar, QR code rows and setting items. bind looks up each
 * required child by id in a fixed order and throws, naming the resource, at the first one that is
 * not found. A returned binding therefore has every field set, and main is the same LinearLayout
 * as the root.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;
import com.telrotro.shybase.view.SettingItemView;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;
import io.openim.android.ouicore.widget.STCircleImageView;

public final class ActivityPersonalProfileBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * Nested binding of the included title bar, created from the view found under immersiveTitle.
     */
    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;
    public final STCircleImageView ivAvatar;
    public final AppCompatImageView ivQrCode;
    public final LinearLayout layoutAvatar;
    public final LinearLayout layoutQrCode;
    /**
     * Same object as rootView; bind casts the root for both.
     */
    public final LinearLayout main;
    public final SettingItemView stGender;
    public final SettingItemView stName;
    public final SettingItemView stPhone;

    /**
     * Private, so instances come only from bind after all lookups succeed.
     */
    private ActivityPersonalProfileBinding(LinearLayout rootView, ViewCommonImmersiveTitleBarBinding immersiveTitle, STCircleImageView ivAvatar, AppCompatImageView ivQrCode, LinearLayout layoutAvatar, LinearLayout layoutQrCode, LinearLayout main, SettingItemView stGender, SettingItemView stName, SettingItemView stPhone) {
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.ivAvatar = ivAvatar;
        this.ivQrCode = ivQrCode;
        this.layoutAvatar = layoutAvatar;
        this.layoutQrCode = layoutQrCode;
        this.main = main;
        this.stGender = stGender;
        this.stName = stName;
        this.stPhone = stPhone;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityPersonalProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityPersonalProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root for bind; attaching is
        // done separately below when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_personal_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout root of this layout, or the casts fail with
     * ClassCastException.
     */
    public static ActivityPersonalProfileBinding bind(View rootView) {
        int id = R.id.immersiveTitle;
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view != null) {
            ViewCommonImmersiveTitleBarBinding binding = ViewCommonImmersiveTitleBarBinding.bind(view);
            id = R.id.ivAvatar;
            STCircleImageView ivAvatar = (STCircleImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar != null) {
                id = R.id.ivQrCode;
                AppCompatImageView ivQrCode = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivQrCode != null) {
                    id = R.id.layoutAvatar;
                    LinearLayout layoutAvatar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (layoutAvatar != null) {
                        id = R.id.layoutQrCode;
                        LinearLayout layoutQrCode = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (layoutQrCode != null) {
                            // The root is used directly as main, so no lookup or id change happens
                            // here and a failure message never names it.
                            LinearLayout main = (LinearLayout) rootView;
                            id = R.id.stGender;
                            SettingItemView stGender = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                            if (stGender != null) {
                                id = R.id.stName;
                                SettingItemView stName = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                if (stName != null) {
                                    id = R.id.stPhone;
                                    SettingItemView stPhone = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                    if (stPhone != null) {
                                        // Reached only when all eight lookups returned views; a
                                        // missing stName, for example, leaves id at R.id.stName
                                        // for the error message.
                                        return new ActivityPersonalProfileBinding((LinearLayout) rootView, binding, ivAvatar, ivQrCode, layoutAvatar, layoutQrCode, main, stGender, stName, stPhone);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception reports the resource name of the last id tried, the one whose lookup
        // returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

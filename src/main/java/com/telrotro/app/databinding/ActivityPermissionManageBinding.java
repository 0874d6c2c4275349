/*
 * View binding for the permission-management screen: it inflates the activity_permission_manage
 * layout and holds typed references to its title bar and setting rows. Both inflate overloads end
 * in bind, which looks up each required child by resource id in a fixed order and casts it to its
 * declared type. If any lookup returns null, bind stops and throws instead of returning a binding
 * with empty fields. A binding that is returned therefore has every field set, and main and the
 * root are the same ConstraintLayout.
 */
package com.telrotro.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrotro.app.R;
import com.telrotro.shybase.view.SettingItemView;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarBinding;

/**
 * Instances exist only after every lookup in bind has succeeded, so callers can use each public
 * field without a null check.
 */
public final class ActivityPermissionManageBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    /**
     * This is the nested binding of the included title bar, built from the view found under
     * immersiveTitle, not the view itself.
     */
    public final ViewCommonImmersiveTitleBarBinding immersiveTitle;
    /**
     * Holds the same object as rootView, because bind casts the inflated root for both.
     */
    public final ConstraintLayout main;
    public final SettingItemView stAppInfo;
    public final SettingItemView stAppVersion;
    public final SettingItemView stAutostart;
    public final SettingItemView stBackgroundData;
    public final SettingItemView stBattery;
    public final SettingItemView stDeviceAndroid;
    public final SettingItemView stDeviceBrand;
    public final SettingItemView stNotify;
    public final SettingItemView stStorage;
    public final SettingItemView stUserId;
    public final SettingItemView stViewLogs;

    /**
     * Private so that bind, which checks each view first, is the only way to create a binding.
     */
    private ActivityPermissionManageBinding(ConstraintLayout rootView, ViewCommonImmersiveTitleBarBinding immersiveTitle, ConstraintLayout main, SettingItemView stAppInfo, SettingItemView stAppVersion, SettingItemView stAutostart, SettingItemView stBackgroundData, SettingItemView stBattery, SettingItemView stDeviceAndroid, SettingItemView stDeviceBrand, SettingItemView stNotify, SettingItemView stStorage, SettingItemView stUserId, SettingItemView stViewLogs) {
        this.rootView = rootView;
        this.immersiveTitle = immersiveTitle;
        this.main = main;
        this.stAppInfo = stAppInfo;
        this.stAppVersion = stAppVersion;
        this.stAutostart = stAutostart;
        this.stBackgroundData = stBackgroundData;
        this.stBattery = stBattery;
        this.stDeviceAndroid = stDeviceAndroid;
        this.stDeviceBrand = stDeviceBrand;
        this.stNotify = stNotify;
        this.stStorage = stStorage;
        this.stUserId = stUserId;
        this.stViewLogs = stViewLogs;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityPermissionManageBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout's root attributes are not resolved against any container and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    public static ActivityPermissionManageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return the layout's own root rather
        // than the parent, so bind searches the right view tree; the parent is still passed so the
        // root gets matching layout params.
        View root = inflater.inflate(R.layout.activity_permission_manage, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here with a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the root of activity_permission_manage; any other view type fails the
     * ConstraintLayout cast, and a view of the wrong class under a known id fails its own cast.
     */
    public static ActivityPermissionManageBinding bind(View rootView) {
        // id is reassigned before each lookup so that, on failure, it names the lookup that
        // returned null.
        int id = R.id.immersiveTitle;
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view != null) {
            ViewCommonImmersiveTitleBarBinding binding = ViewCommonImmersiveTitleBarBinding.bind(view);
            // The root needs no lookup, since the root view itself serves as main.
            ConstraintLayout main = (ConstraintLayout) rootView;
            id = R.id.stAppInfo;
            SettingItemView stAppInfo = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
            if (stAppInfo != null) {
                id = R.id.stAppVersion;
                SettingItemView stAppVersion = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                if (stAppVersion != null) {
                    id = R.id.stAutostart;
                    SettingItemView stAutostart = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                    if (stAutostart != null) {
                        id = R.id.stBackgroundData;
                        SettingItemView stBackgroundData = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                        if (stBackgroundData != null) {
                            id = R.id.stBattery;
                            SettingItemView stBattery = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                            if (stBattery != null) {
                                id = R.id.stDeviceAndroid;
                                SettingItemView stDeviceAndroid = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                if (stDeviceAndroid != null) {
                                    id = R.id.stDeviceBrand;
                                    SettingItemView stDeviceBrand = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                    if (stDeviceBrand != null) {
                                        id = R.id.stNotify;
                                        SettingItemView stNotify = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                        if (stNotify != null) {
                                            id = R.id.stStorage;
                                            SettingItemView stStorage = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                            if (stStorage != null) {
                                                id = R.id.stUserId;
                                                SettingItemView stUserId = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                                if (stUserId != null) {
                                                    id = R.id.stViewLogs;
                                                    SettingItemView stViewLogs = (SettingItemView) ViewBindings.findChildViewById(rootView, id);
                                                    if (stViewLogs != null) {
                                                        // Reached only when all twelve lookups returned
                                                        // views; for example, if stNotify is absent, the
                                                        // chain stops with id set to R.id.stNotify and
                                                        // control falls through to the throw.
                                                        return new ActivityPermissionManageBinding((ConstraintLayout) rootView, binding, main, stAppInfo, stAppVersion, stAutostart, stBackgroundData, stBattery, stDeviceAndroid, stDeviceBrand, stNotify, stStorage, stUserId, stViewLogs);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null; id then holds the last id tried, and the
        // message reports its resource name, such as "com.telrotro.app:id/stBattery".
        String missingId = rootView.getResources().getResourceName(id);
        // The unchecked exception makes a layout missing a required row fail at inflate time, not
        // later at first use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

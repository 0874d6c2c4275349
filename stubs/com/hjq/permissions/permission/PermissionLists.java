// Stand-in for XXPermissions' PermissionLists (com.hjq.permissions.permission), written from this
// app's callers: each permission checks itself through ContextCompat.
package com.hjq.permissions.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {
    private PermissionLists() {
    }

    public static IPermission getCameraPermission() {
        return new Runtime(Manifest.permission.CAMERA);
    }

    public static IPermission getPostNotificationsPermission() {
        return new Runtime(Manifest.permission.POST_NOTIFICATIONS) {
            @Override
            public boolean isGrantedPermission(Context context) {
                // Below Android 13 the notification switch counts as the grant, yet request()
                // still asks the system for it; XXPermissions opens notification settings instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    return NotificationManagerCompat.from(context).areNotificationsEnabled();
                }
                return super.isGrantedPermission(context);
            }
        };
    }

    private static class Runtime implements IPermission {
        private final String name;

        Runtime(String name) {
            this.name = name;
        }

        @Override
        public String getPermissionName() {
            return name;
        }

        @Override
        public boolean isGrantedPermission(Context context) {
            return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
        }
    }
}

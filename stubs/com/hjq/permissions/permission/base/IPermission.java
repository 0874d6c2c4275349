// Stand-in for XXPermissions' IPermission (com.hjq.permissions.permission.base), written from
// this app's callers.
package com.hjq.permissions.permission.base;

import android.content.Context;

public interface IPermission {
    String getPermissionName();

    boolean isGrantedPermission(Context context);
}

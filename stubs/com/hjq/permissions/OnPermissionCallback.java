package com.hjq.permissions;

import java.util.List;

/**
 * Small working replacement of XXPermissions' callback (the library is not served here).
 */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}

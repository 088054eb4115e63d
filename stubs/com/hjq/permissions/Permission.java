/*
 * Only two constants exist here; the real Permission class defines many more.
 */
package com.hjq.permissions;

import android.Manifest;

/**
 * Small working replacement of XXPermissions' constants: the ones this app uses.
 */
public final class Permission {
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
}

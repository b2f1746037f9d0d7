/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.ixrerex.core.exceptions.MissingPermissionException;
import com.ixrerex.core.exceptions.PlatformNotSupportedException;
import com.ixrerex.sdk.models.CredentialsModel;

import java.util.ArrayList;
import java.util.List;

/** Base of the SDK entry points: platform and permission checks, and the intent of its activity. */
public abstract class MobileSDK {

    public static final String EXTRA_CREDENTIALS = "com.ixrerex.MobileSDK.EXTRA_CREDENTIALS";
    private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.CAMERA};

    /** The platform is supported from Android 5.0 (API 21); the flag asks for a front camera too. */
    protected static boolean isSupportedPlatform(boolean frontCameraRequired) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !frontCameraRequired;
    }

    protected void checkSDKRequirements(boolean frontCameraRequired) throws PlatformNotSupportedException {
        if (!isSupportedPlatform(frontCameraRequired)) {
            throw new PlatformNotSupportedException("Android " + Build.VERSION.SDK_INT + " is not supported");
        }
    }

    public static boolean hasAllRequiredPermissions(Activity activity) {
        return getMissingPermissions(activity).length == 0;
    }

    public static String[] getMissingPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    protected Intent getIntent(Activity activity, Class<? extends Activity> activityClass, CredentialsModel credentials) {
        return new Intent(activity, activityClass).putExtra(EXTRA_CREDENTIALS, credentials);
    }

    public abstract void start() throws MissingPermissionException;

    public void destroy() {
        Log.i("MobileSDK", getClass().getSimpleName() + " destroyed");
    }
}

/*
 * Stand-in for the XXPermissions library (not served by a registry here): it reads the grants the
 * platform already holds and asks for nothing; what is missing is answered as refused for good, so
 * the caller sends the user to the settings page.
 */
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) denied.add(permission);
        }
        if (denied.isEmpty()) {
            callback.onGranted(permissions, true);
        } else {
            // Requests nothing and reports each missing permission with doNotAskAgain true; the
            // library first asks the user.
            callback.onDenied(denied, true);
        }
    }

    private boolean isGranted(String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the system page where the app's all-files access is granted. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // Ignores permissions and always opens this page; the library chooses the page from them.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}

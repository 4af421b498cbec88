/*
 * Answers yes/no questions about what the running app may do right now: ordinary runtime
 * permissions through one shared helper, and special grants (system-settings writes, drawing
 * overlays, battery-optimization exemption) read straight from the platform. Every method is
 * static, keeps no state and only reads, so the methods can be called in any order.
 */
package info.talvelia.presentation.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class PermissionsChecker {

    /**
     * Any result other than PERMISSION_GRANTED, such as PERMISSION_DENIED, counts as false.
     */
    public static boolean isPermissionGranted(Context context, String permission){
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationPermissionGranted(Context context){

        // Only fine location is checked, so an app holding just coarse location gets false here.
        if (isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION))
            return true;

        return false;
    }

    public static boolean isWiFiConfiguringPermissionGranted(Context context){
        // Both permissions must be granted, and && skips the CHANGE_WIFI_STATE query once
        // ACCESS_WIFI_STATE comes back denied.
        return isPermissionGranted(context, Manifest.permission.ACCESS_WIFI_STATE) &&
               isPermissionGranted(context, Manifest.permission.CHANGE_WIFI_STATE);
    }

    public static boolean isExtStoragePermissionGranted(Context context){

        // P is API 28, so a device on API 30 returns true without any query, while one on API 28
        // gets its answer from the permission check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            // SDK 29 and above: no WRITE_EXTERNAL_STORAGE check is needed
            return true;
        }else{
            // SDK 28 and below: access to external storage is provided by WRITE_EXTERNAL_STORAGE permission
            return isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    public static boolean isSettingPermissionGranted(Context context){
        // Reads the special write-settings grant, which the user toggles in system settings rather
        // than through a runtime permission prompt.
        return Settings.System.canWrite(context);
    }

    public static boolean checkIgnoreOptimization(Context context){
        String packageName = context.getPackageName();
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // True when this app's own package is on the power manager's list of apps exempt from
        // battery optimization.
        return pm.isIgnoringBatteryOptimizations(packageName);
    }

    public static boolean isOverlayGranted(Context context){

        // Reports the special draw-over-other-apps grant for the calling app.
        if (Settings.canDrawOverlays(context))
            return true;

        return false;
    }
}

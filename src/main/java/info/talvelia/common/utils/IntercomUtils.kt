/*
 * Checks whether overlay permission is granted. If it is not, shows a dialog that leads the user
 * to the system overlay settings or cancels. A single shared alert field holds at most one dialog,
 * and every path dismisses and clears it before acting. An Activity caller can pass its
 * onActivityResult request code to checkRequestCode to recognize the return from settings.
 */
package info.talvelia.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import info.talvelia.R
import info.talvelia.presentation.common.PermissionsChecker
import info.talvelia.presentation.settings.CamSettingsActivity
import soft.eac.appmvptemplate.common.visible

object IntercomUtils {

    private const val REQUEST_CODE_MANAGE_OVERLAY_PERMISSION = 5469

    /**
     * Shared across calls, and it keeps a reference to the Context that built the dialog.
     */
    private var alert: AlertDialog? = null

    fun hasPermissions(context: Context): Boolean {
        return PermissionsChecker.isOverlayGranted(context)
    }

    /**
     * Returns true at once when the permission is granted. False means the dialog was shown and
     * the caller must wait for the user.
     */
    fun checkIntercomPermissions(context: Context, cancelCallback: (()->Unit)? = null, isCancelRedirectToSettings: Boolean = false): Boolean {
        if (!hasPermissions(context)) {
            // Dismisses any earlier dialog so repeated calls never stack two dialogs.
            alert?.let {
                alert = null
                it.dismiss()
            }

            val view = LayoutInflater.from(context).inflate(R.layout.permisson_for_intercom_call_view,null)
            // The dialog is not cancelable, so only the two buttons close it.
            alert = MaterialAlertDialogBuilder(context)
                .setView(view)
                .setCancelable(false)
                .create()

            view.findViewById<Button>(R.id.btnAccept).setOnClickListener {
                val intent = Intent(ACTION_MANAGE_OVERLAY_PERMISSION)
                alert?.let {
                    alert = null
                    it.dismiss()
                }

                // The package-scoped URI opens the overlay settings for this app directly.
                intent.data = Uri.fromParts("package", context.packageName, null)
                // Only an Activity can start for a result. Other contexts start the screen
                // plainly, so no result comes back.
                if (context is Activity) {
                    context.startActivityForResult(intent, REQUEST_CODE_MANAGE_OVERLAY_PERMISSION)
                } else {
                    context.startActivity(intent)
                }
            }

            view.findViewById<Button>(R.id.btnCancel)
                .setOnClickListener {
                    // The callback runs before the dismiss and before the optional jump to the
                    // settings screen.
                    cancelCallback?.invoke()
                    alert?.let {
                        alert = null
                        it.dismiss()
                    }
                    if (isCancelRedirectToSettings) {
                        CamSettingsActivity.showSettings(context)
                    }
                }

            // Extra guidance is shown for two specific manufacturers. Each check is independent.
            val manufacturer = Build.MANUFACTURER.lowercase()
            if (manufacturer.contains("xiaomi")) {
                view.findViewById<View>(R.id.llMIInformation).visible(true)
            }

            if (Build.MANUFACTURER.lowercase().contains("realme")) {
                view.findViewById<View>(R.id.llRealmeInformation).visible(true)
            }

            alert?.show()

            return false
        }

        return true
    }

    /**
     * The result code does not carry the grant, so callers still need to check hasPermissions
     * again.
     */
    fun checkRequestCode(code: Int): Boolean = code == REQUEST_CODE_MANAGE_OVERLAY_PERMISSION
}

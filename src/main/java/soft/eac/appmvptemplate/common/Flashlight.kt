/*
 * Checks and switches the device torch through the camera2 CameraManager, always using the first
 * camera id the manager lists. isActive reads the current state through a one-shot torch callback
 * delivered on the main looper, while active requests a new mode synchronously and reports only
 * whether a camera was found. Both report false when the package manager lacks the flash feature.
 */
package soft.eac.appmvptemplate.common

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper

object Flashlight {
    @JvmStatic
    fun isAvailable(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

    @JvmStatic
    @Throws(CameraAccessException::class)
    fun isActive(
        context: Context,
        call: (Boolean) -> Unit
    ) {
        if (!isAvailable(context)) {
            call(false)
            return
        }
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val camId = manager.cameraIdList.firstOrNull()
        if (camId != null) {
            // Registering the callback makes the manager report the current torch state for each
            // camera, which is how the state is read here.
            manager.registerTorchCallback(object : CameraManager.TorchCallback() {
                override fun onTorchModeChanged(cameraId: String, enabled: Boolean) {
                    // Reports for other camera ids are ignored and keep the callback registered;
                    // the first report for camId unregisters it, so call runs once.
                    if (cameraId == camId) {
                        manager.unregisterTorchCallback(this)
                        call(enabled)
                    }
                }
            }, Handler(Looper.getMainLooper()))
        } else {
            call(false)
        }
    }

    @JvmStatic
    @Throws(CameraAccessException::class)
    fun active(context: Context, enabled: Boolean): Boolean {
        if (!isAvailable(context)) {
            return false
        }
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val camId = manager.cameraIdList.firstOrNull()
        return if (camId != null) {
            // true means the request was made; the resulting state change arrives through torch
            // callbacks, not this return value.
            manager.setTorchMode(camId, enabled)
            true
        } else {
            false
        }
    }

}

// Stand-in for CameraX's view module (androidx.camera:camera-view), which is not served here; a
// camera is a device. With the members that CameraFragment calls: the controller binds to a
// lifecycle, keeps its flash mode, and takes a picture of a blank frame as a JPEG.
package androidx.camera.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.util.Size
import android.widget.FrameLayout
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.lifecycle.LifecycleOwner
import java.io.ByteArrayOutputStream
import java.util.concurrent.Executor

open class CameraController internal constructor(protected val context: Context) {
    var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    var imageCaptureFlashMode: Int = ImageCapture.FLASH_MODE_OFF
    internal var owner: LifecycleOwner? = null

    val resolution = Size(640, 480)

    /**
     * Never uses a camera in this stub: once bound, it always yields a dark gray 640×480 JPEG with
     * rotation 0, whatever the flash mode, unlike CameraX, which captures from the bound camera.
     */
    fun takePicture(executor: Executor, callback: ImageCapture.OnImageCapturedCallback) {
        if (owner == null) {
            executor.execute { callback.onError(ImageCaptureException("Camera is not bound to a lifecycle")) }
            return
        }
        val bitmap = Bitmap.createBitmap(resolution.width, resolution.height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.DKGRAY)
        val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        bitmap.recycle()
        executor.execute { callback.onCaptureSuccess(ImageProxy(jpeg, ImageInfo(0))) }
    }
}

class LifecycleCameraController(context: Context) : CameraController(context) {
    /**
     * Only records the owner here; CameraX also opens the camera and ties it to that lifecycle.
     */
    fun bindToLifecycle(owner: LifecycleOwner) {
        this.owner = owner
    }
}

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    enum class ScaleType { FILL_START, FILL_CENTER, FILL_END, FIT_START, FIT_CENTER, FIT_END }

    private class PreviewTransform {
        var mResolution: Size? = null
    }

    private val mPreviewTransform = PreviewTransform()

    var scaleType: ScaleType = ScaleType.FILL_CENTER

    var controller: CameraController? = null
        set(value) {
            field = value
            mPreviewTransform.mResolution = value?.resolution
        }
}

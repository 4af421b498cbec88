// Stand-in for CameraX's core (androidx.camera:camera-core), which is not served here; a camera is
// a device. With the members that CameraFragment calls: a captured image is a JPEG of a blank frame
// from the stand-in camera.
package androidx.camera.core

import java.nio.ByteBuffer

class CameraSelector private constructor(val lensFacing: Int) {
    companion object {
        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector(1)
    }
}

class ImageCaptureException(message: String, cause: Throwable? = null) : Exception(message, cause)

class ImageInfo(val rotationDegrees: Int)

class ImageProxy(jpeg: ByteArray, val imageInfo: ImageInfo) : AutoCloseable {
    class PlaneProxy(val buffer: ByteBuffer)

    val planes: Array<PlaneProxy> = arrayOf(PlaneProxy(ByteBuffer.wrap(jpeg)))

    var isClosed = false
        private set

    override fun close() {
        isClosed = true
    }
}

object ImageCapture {
    const val FLASH_MODE_AUTO = 0
    const val FLASH_MODE_ON = 1
    const val FLASH_MODE_OFF = 2

    abstract class OnImageCapturedCallback {
        open fun onCaptureSuccess(image: ImageProxy) {}
        open fun onError(exception: ImageCaptureException) {}
    }
}

/*
 * Hosts a CameraX preview with a movable shutter button, a flash toggle and optional overlay
 * views, and hands the photo taken back to a callback supplied by the caller. Callers go through
 * create or show, which store the callback in a shared map under a random key kept in the
 * arguments. onViewCreated looks the callback up, wires the controls and starts the camera once
 * the camera permission is granted. A capture runs takePhoto, which rotates the photo and, when
 * overlays exist, composites it on a worker thread, then reports one file or null to callResult on
 * the main thread. There the user reviews the photo and either accepts, which invokes the stored
 * callback and leaves, or cancels and deletes the file.
 */
package soft.eac.appmvptemplate.common.view

import android.Manifest
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.Bundle
import android.util.Size
import android.view.KeyEvent
import android.view.View

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.io.File
import java.io.FileOutputStream
import java.util.Timer
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

import kotlin.concurrent.thread
import kotlin.math.min
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultProvider
import soft.eac.appmvptemplate.common.Storage
import soft.eac.appmvptemplate.common.isVisible
import soft.eac.appmvptemplate.common.visible
import soft.eac.appmvptemplate.databinding.FragmentCameraBinding
import soft.eac.appmvptemplate.views.ABaseFragment

class CameraFragment : ABaseFragment(FragmentCameraBinding::class.java), FragmentContainerActivity.IKeyListener {

    companion object {

        private const val ARG_KEY = "ARG_KEY"
        private const val ARG_AUTO_BACK = "ARG_AUTO_BACK"
        private const val ARG_FILE_NAME = "ARG_FILE_NAME"
        private const val KEY_ACTION_POSITION = "KEY_ACTION_POSITION"

        /**
         * Registers the callback under a fresh random key and puts only that key in the arguments,
         * since a lambda can't go into a Bundle.
         */
        fun create(
            fileName: String,
            call: (File?) -> Unit
        ): CameraFragment = CameraFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_FILE_NAME, fileName)
                putBoolean(ARG_AUTO_BACK, false)
                UUID.randomUUID().toString().also {
                    putString(ARG_KEY, it)
                    calls[it] = call
                }

            }
        }

        /**
         * Uses the same key scheme as create, but passes the arguments to
         * FragmentContainerActivity as a map; no ARG_AUTO_BACK entry is put here.
         */
        fun show(context: Context, fileName: String, call: (File?) -> Unit) = FragmentContainerActivity.show(
            context,
            CameraFragment::class.java,
            hashMapOf(
                ARG_FILE_NAME to fileName,
            ).apply {
                UUID.randomUUID().toString().also{
                    put(ARG_KEY, it)
                    calls[it] = call
                }
            }
        )

        /**
         * Returns the overlay sibling when it exists, else the given file. For a/pic.jpg the
         * extension jpg is removed from the path, giving a/pic., and overlay.jpg is appended,
         * giving a/pic.overlay.jpg. A name that already contains .overlay. comes back unchanged.
         */
        fun getFileOverlay(file: File?): File? {
            if (file == null) return null
            if (!file.name.contains(".overlay.")) {
                val pathWithPigInIt = file.toString()
                file.extension.let { extension ->
                    pathWithPigInIt.replace(extension, "") + "overlay.$extension"
                }.also {
                    val overlay = File(it)
                    if (overlay.exists()) return overlay
                }
            }
            return file
        }

        /**
         * Without a file name a random UUID becomes the name, so each such call writes to new
         * files.
         */
        fun create(
            call: (File?) -> Unit
        ) = create(UUID.randomUUID().toString(), call)

        fun show(context: Context, call: (File?) -> Unit) = show(context, UUID.randomUUID().toString(), call)

        private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

        /**
         * Shared by all instances through the companion; the key in each fragment's arguments
         * selects its entry, so a recreated fragment finds the same callback for as long as the
         * process keeps this map.
         */
        private val calls = mutableMapOf<String, (File?) -> Unit>()

        /**
         * One Timer, and so one background thread, serves the capture timeouts of every instance;
         * it is created on the first capture.
         */
        private val timer by lazy { Timer() }

    }

    /**
     * Set only after the permission check in startCamera passes; until then the flash toggle
     * returns early and takePhoto captures nothing.
     */
    private var cameraController : CameraController? = null

    private val fileName: String
        get() = arguments?.getString(ARG_FILE_NAME) ?: UUID.randomUUID().toString()

    internal val binding: FragmentCameraBinding
        get() = viewBinding as FragmentCameraBinding

    /**
     * Throws when the arguments lack the key; create and show always put one.
     */
    private val key: String
        get() = arguments?.getString(ARG_KEY) ?: throw IllegalArgumentException("Key undefined")

    private val call: ((File?)->Unit)? get() = calls[key]

    /**
     * Width-to-height ratio given to the overlay container; while it is 0 or less, fixOverlaySize
     * falls back to the preview resolution.
     */
    var overlayRatio: Float = 0f

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val hostActivity = activity ?: return

        // Without a registered callback nothing can receive the photo, so the screen closes at
        // once.
        val call = call ?: run {
            hostActivity.onBackPressed()
            return
        }

        // Runs on the main thread once per capture, because takePhoto posts it. It brings the
        // shutter back and shows the review panel only for a non-null file; the listeners are
        // replaced on every call so that they act on the latest file.
        val callResult: (File?) -> Unit = { file ->
            binding.ibTakePhoto.visible(true)
            binding.pbWait.visible(false)
            binding.flPreview.visible(file != null)
            binding.tvCancel.setOnClickListener {
                binding.flPreview.visible(false)
                file?.delete()
            }
            binding.tvAccept.setOnClickListener {
                // The caller receives the plain photo; getFileOverlay can map it to the composited
                // copy.
                call.invoke(file)
                hostActivity.onBackPressed()
            }
            try {
                if (!hostActivity.isDestroyed) {
                    // Shows the overlay copy when one was written. Both caches are skipped because
                    // every capture reuses the same file name, so a cached image would be stale.
                    getFileOverlay(file).also { file ->
                        Glide.with(view.context)
                            .load(file)
                            .diskCacheStrategy(DiskCacheStrategy.NONE) //Save nothing
                            .skipMemoryCache(true)
                            .into(binding.ivPreview)
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }

        }

        binding.flFlash.setOnClickListener { button ->
            val controller = cameraController ?: return@setOnClickListener
            // Cycles AUTO to ON to OFF to AUTO; any other mode starts again at AUTO.
            when(controller.imageCaptureFlashMode){
                ImageCapture.FLASH_MODE_AUTO -> ImageCapture.FLASH_MODE_ON
                ImageCapture.FLASH_MODE_ON -> ImageCapture.FLASH_MODE_OFF
                ImageCapture.FLASH_MODE_OFF -> ImageCapture.FLASH_MODE_AUTO
                else -> ImageCapture.FLASH_MODE_AUTO
            }.also {
                flashMode(it)
                controller.imageCaptureFlashMode = it
            }
        }

        binding.ibTakePhoto.setOnLongClickListener {
            true
        }

        // Hiding the shutter while capturing keeps a second tap or a volume press from starting
        // another capture until callResult shows it again.
        binding.ibTakePhoto.setOnClickListener {
            binding.ibTakePhoto.visible(false)
            binding.pbWait.visible(true)
            takePhoto(view.context, callResult)
        }

        Storage.getInstance(
            view.context,
            this::class.java.simpleName
        ).also { storage ->
            // the button position is stored separately for landscape
            val actionKey = "$KEY_ACTION_POSITION${
                if(view.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    "_LAND"
                else ""
            }"
            binding.ibTakePhoto.setOnTouchListener(
                PhotoTouchListener(
                    view,
                    this,
                    storage,
                    actionKey
                )
            )
            // The position is stored as "x/y", and a part that isn't a number becomes 0. For
            // "120.0/340.5" the button moves to x 120 and y 340.5; a value without a slash sets x
            // and y to the same number.
            storage.getString(actionKey)?.let { v ->
                v.split("/").map { s -> s.toFloatOrNull() ?: 0f }
            }?.also { position ->
                post {
                    binding.flTakePhoto.x = position.firstOrNull() ?: 0f
                    binding.flTakePhoto.y = position.lastOrNull() ?: 0f
                }
            }
        }


        startCamera()
    }

    override fun onResume() {
        super.onResume()
        val container = binding.flOverlayContainer
        // Children present while the container is still hidden means it hasn't been sized yet, as
        // when overlays were added before the view was attached.
        if(!container.isVisible && container.childCount > 0)
            fixOverlaySize()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                // Volume down acts as the shutter only while the button is shown and no photo is
                // under review; it is consumed either way, so the volume doesn't change.
                if (binding.ibTakePhoto.isVisible && !binding.flPreview.isVisible) {
                    binding.ibTakePhoto.performClick()
                }
                true
            }
            else -> { false }
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Consumes the matching volume-down release as well, in line with onKeyDown.
        return keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
    }

    fun clearOverlay(){
        // Leaves the container visible and sized, so a later addOverlay keeps the size already
        // set.
        binding.flOverlayContainer.removeAllViews()
    }

    fun addOverlay(view: View) {
        binding.flOverlayContainer.also { container ->
            container.addView(view)
            // Sizing runs only while the container is hidden, so it happens once; a container that
            // isn't attached yet is sized from onResume instead.
            if(!container.isVisible && container.isAttachedToWindow)
                fixOverlaySize()
        }
    }

    private fun flashMode(value: Int){
        binding.flFlash.visible(true)
        binding.ivFlashAuto.visible(value == ImageCapture.FLASH_MODE_AUTO)
        binding.ivFlashOn.visible(value == ImageCapture.FLASH_MODE_ON)
        binding.ivFlashOff.visible(value == ImageCapture.FLASH_MODE_OFF)

    }

    internal  fun startCamera() {
        val provider =  (activity as? IOnRequestPermissionsResultProvider) ?: return
        // The camera starts only when checkPermissions returns exactly 1F; otherwise a
        // PermissionsListener is registered and the permission is requested, with the same request
        // code for both.
        if(provider.checkPermissions(REQUIRED_PERMISSIONS) == 1F)
            LifecycleCameraController(requireContext()).also { controller ->
                controller.bindToLifecycle(this@CameraFragment)
                controller.cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                binding.previewView.controller = controller
                // FIT_CENTER shows the whole frame without cropping, so the preview keeps the
                // frame's ratio, which fixOverlaySize copies to the container.
                binding.previewView.scaleType = PreviewView.ScaleType.FIT_CENTER
                flashMode(controller.imageCaptureFlashMode)
                cameraController = controller
            }
        else
            provider.addListener(PermissionsListener(3242, provider, this)).also {
                provider.runRequestPermissions(REQUIRED_PERMISSIONS, 3242)
            }
    }

    // retries until the overlay ratio or the preview resolution is known
    private fun fixOverlaySize(){
        // Checks every 100 ms and keeps scheduling new checks until a ratio is available. For
        // example, a preview resolution of 1920×1080 gives 1.78.
        postDelayed({
            when {
                overlayRatio > 0F -> fixOverlaySize(overlayRatio)
                (reflectResolution()?.also { s ->
                    fixOverlaySize(
                        s.width.toFloat() / s.height.toFloat()
                    )
                }) != null -> Unit
                else -> fixOverlaySize()
            }
        }, 100)
    }

    /**
     * The ratio turns the short side of the root into the long side of the container, and the
     * result is capped to fit. Portrait root 1080×1920 with ratio 1.33: main is 1440, at most
     * 1920, so the container becomes 1080 wide and 1440 high. Landscape root 1920×1080 with ratio
     * 2.0: main is 2160, over 1920, so it becomes 1920 wide and 960 high.
     */
    private fun fixOverlaySize(ratio: Float){
        binding.root.let { frameLayout ->
            val shortSide = min(frameLayout.width, frameLayout.height).toFloat()
            val main = shortSide * ratio
            if (frameLayout.height > frameLayout.width) {
                if (main > frameLayout.height)
                    frameLayout.height.toFloat().let { (it / ratio) to it }
                else
                    shortSide to main
            } else if (main > frameLayout.width)
                frameLayout.width.toFloat().let { it to (it / ratio) }
            else
                main to shortSide
        }.also { (main,sub) ->
            binding.flOverlayContainer.also { container ->
                container.layoutParams = container.layoutParams.apply {
                    width = main.toInt()
                    height = sub.toInt()
                }
            }
        }
        binding.flOverlayContainer.visible(true)
    }

    // reads the preview resolution from PreviewView's internal transform via reflection
    private fun reflectResolution(): Size? {
        // Reads private members of CameraX's PreviewView by name; when either name is absent, or
        // the value isn't a Size, it returns null and the caller keeps polling.
        binding.previewView.javaClass.kotlin.memberProperties.find {
            it.name == "mPreviewTransform"
        }?.also { converterProp ->
            converterProp.isAccessible = true
            val converterObject = converterProp.getter.call(binding.previewView) as Any
            converterObject::class.memberProperties.find {
                it.name == "mResolution"
            }?.also {
                it.isAccessible = true
            }?.also {prop ->
                val resolution = prop.getter.call(converterObject)
                if (
                    resolution is Size
                ) {
                    return resolution
                }
            }
        }
        return null
    }

    private fun takePhoto(context: Context, call: (File?) -> Unit) {
        val dir = context.getExternalFilesDir(null)?.absolutePath.orEmpty()
        val file = File(dir,  "$fileName.jpg")
        val fileOverlay = File(dir,  "$fileName.overlay.jpg")
        // Both files are deleted first because getFileOverlay prefers an existing overlay file, so
        // a leftover from an earlier capture would otherwise be shown for a photo taken without
        // overlays.
        file.delete()
        fileOverlay.delete()

        // the callback fires only once: with the capture result or on timeout
        val reference = AtomicReference<((File?) -> Unit)?>()
        // getAndSet(null) lets only the first of success, error or timeout reach call, and the
        // later ones find null. The post moves that call to the main thread, since the worker
        // thread and the Timer thread also report here.
        val result: (File?) -> Unit = { resultFile ->
            post { reference.getAndSet(null)?.invoke(resultFile) }
        }

        // Set before the capture, so the timeout answers even when no camera is bound yet.
        reference.set(call)
        cameraController?.also { controller ->
            controller.takePicture(
                ContextCompat.getMainExecutor(context),
                object : ImageCapture.OnImageCapturedCallback() {
                    override fun onCaptureSuccess(image: ImageProxy) {
                        // The overlay views are read and drawn here, on the main thread, at their
                        // on-screen size.
                        val container = binding.flOverlayContainer
                        val hasOverlay = container.childCount > 0
                        val overlayDrawn = if (hasOverlay) Bitmap.createBitmap(container.width, container.height, Bitmap.Config.ARGB_8888)
                            .also { container.draw(Canvas(it)) } else null
                        // Created unstarted so that the exception handler is installed before any
                        // work runs.
                        thread(start = false) {
                            var outputFile = file
                            // Plane 0 holds the JPEG bytes. They are copied out so the image can
                            // be closed before the slow decode, which returns it to CameraX for
                            // the next capture.
                            val buffer = image.planes[0].buffer
                            val bytes = ByteArray(buffer.remaining())
                            buffer.get(bytes)
                            val rotationDegrees = image.imageInfo.rotationDegrees
                            image.close()
                            // With no rotation and no overlay the camera bytes are written
                            // unchanged, without re-encoding.
                            if(rotationDegrees == 0 && !hasOverlay)
                                outputFile.writeBytes(bytes)
                            else {
                                // Rotates the decoded pixels upright: a 4000×3000 frame with 90
                                // degrees becomes 3000×4000. The final true turns on filtering.
                                val matrix = Matrix().apply {
                                    setRotate(rotationDegrees.toFloat())
                                }
                                val bitmapOriginal = BitmapFactory.decodeByteArray(
                                    bytes,0,bytes.size
                                )
                                var bitmap = Bitmap.createBitmap(
                                    bitmapOriginal, 0, 0,
                                    bitmapOriginal.width,
                                    bitmapOriginal.height,
                                    matrix,
                                    true
                                )
                                if(hasOverlay) {
                                    // keep the plain photo and save a second one with the overlay drawn on it
                                    FileOutputStream(outputFile).use { out ->
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                                    }
                                    // The overlay was rendered at its on-screen size and is
                                    // stretched to the photo. fixOverlaySize gave the container
                                    // the preview's ratio, so the stretch keeps proportions when
                                    // that matches the photo.
                                    val overlayBitmap = overlayDrawn!!.let { bOverlay ->
                                        Bitmap.createScaledBitmap(
                                            bOverlay,
                                            bitmap.width,
                                            bitmap.height,
                                            true
                                        ).also {
                                            bOverlay.recycle()
                                        }
                                    }
                                    // Canvas needs a mutable bitmap, so an ARGB_8888 copy is made,
                                    // and the rotated bitmap is recycled once it has been copied.
                                    bitmap = bitmap.copy(
                                        Bitmap.Config.ARGB_8888,
                                        true
                                    ).also {
                                        bitmap.recycle()
                                        Canvas(it).drawBitmap(overlayBitmap, 0F, 0F, null)
                                        overlayBitmap.recycle()
                                    }
                                    // From here the composited image goes to the overlay file,
                                    // while file keeps the plain rotated photo written above.
                                    outputFile = fileOverlay
                                }
                                FileOutputStream(outputFile).use { out ->
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                                }
                                bitmapOriginal.recycle()
                                bitmap.recycle()
                            }
                            // The plain file is reported whether or not an overlay copy was
                            // written; getFileOverlay finds that copy from it.
                            result(file)
                        }.apply {
                            // A photo that can't be decoded or written is reported as none.
                            setUncaughtExceptionHandler { _, e ->
                                e.printStackTrace()
                                result(null)
                            }
                            start()
                        }
                    }

                    override fun onError(exception: ImageCaptureException) {
                        // A failed capture reports null, so callResult restores the shutter and
                        // keeps the review panel hidden.
                        result(null)
                    }

                }
            )
        }

        // 10*1000 ms is 10 seconds. TakePhotoTask gets the same once-only result, so whichever
        // answers first wins.
        timer.schedule(TakePhotoTask(result), 10*1000)
    }


}

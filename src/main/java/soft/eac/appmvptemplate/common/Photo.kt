/*
 * Gets images from the gallery (either its own pick intent or the system photo picker) or from the
 * camera, and turns them into Image values. Each entry point gets a stream or file path through
 * the provider and passes it to the private readImage overloads. Those overloads decode the image,
 * may downsample it, may write it to the Config's cache file, and may drop the bitmap. appContext
 * must be set before any call, because the flows and Config.Builder read it. Results always arrive
 * through the callback: a list of images, or null on cancel or failure.
 */
package soft.eac.appmvptemplate.common

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.util.Random
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import kotlin.math.min
import soft.eac.appmvptemplate.common.rx.standardIO

object Photo {

    /**
     * Used for the content resolver, FileProvider, the temp and external dirs, and the Builder's
     * default applicationId. Reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
    /**
     * Default for Config.Builder.applicationId. When it is null, the Builder falls back to the
     * package name.
     */
    var applicationId: String? = null

    /**
     * Main-looper handler. checkPermissions posts every grant result through it, so permission
     * callbacks run on the main thread. It is created lazily on first use.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /***********************************************************************************************
     * #Gallery
     **********************************************************************************************/
    fun fromGallery(
        provider: IPermissionAndResultProvider,
        callback: (List<Image>?) -> Unit
    ) {
        // Default config has a random UUID file name and rewrite on, so the picked image is also
        // cached under the external files dir.
        fromGallery(
            provider = provider,
            config = Config.Builder.getDefault().build(),
            callback = callback
        )
    }

    fun fromGallery(
        provider: IPermissionAndResultProvider,
        config: Config,
        callback: (List<Image>?) -> Unit
    ) {
        // System picker path: it may return several images and uses index prefixes for cache
        // names.
        if (config.isSystemApi) fromSystemGallery(provider, config, callback)
        else {
            // Random code in [0, 32767) lets this listener tell its own result apart from other
            // requests going through the same provider.
            val requestCode = Random().nextInt(Short.MAX_VALUE.toInt())
            provider.addListener(object : IOnActivityResultListener {
                override fun onActivityResult(
                    reqCode: Int,
                    resultCode: Int,
                    data: Intent?,
                ): Boolean {
                    if (reqCode == requestCode) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            data.data?.let { uri ->
                                val contentResolver = appContext.contentResolver
                                // The stream is tried first. Only when it can't be opened does the
                                // code fall back to a filesystem path, and that fallback goes
                                // through the read-permission request in readImage.
                                val stream = Tools.openInputStream(uri, contentResolver)
                                if (stream != null) {
                                    readStream(config, stream, callback)
                                } else {
                                    val path = Tools.getRealPath(uri, contentResolver)
                                    if (path != null) {
                                        readImage(provider, config, path, callback)
                                    } else {
                                        callback(null)
                                    }
                                }
                            } ?: callback(null)
                        } else {
                            callback(null)
                        }
                        // Returning true claims the result for this request; false leaves it for
                        // other listeners.
                        return true
                    } else return false
                }
            })

            val intent = Intent(Intent.ACTION_PICK).apply { type = "image/*" }
            // false means the activity could not be started, so the caller gets null at once
            // instead of waiting.
            val flag = provider.runActivityForResult(intent, requestCode)
            if (!flag) callback(null)
        }
    }

    /***********************************************************************************************
     * #Camera
     **********************************************************************************************/
    fun fromCamera(
        provider: IPermissionAndResultProvider,
        callback: (List<Image>?) -> Unit
    ) {
        fromCamera(
            provider = provider,
            config = Config.Builder.getDefault().build(),
            callback = callback
        )
    }

    fun fromCamera(
        provider: IPermissionAndResultProvider,
        config: Config,
        callback: (List<Image>?) -> Unit
    ) {
        // Needed for the FileProvider authority "<applicationId>.provider". A missing id throws
        // here, before any permission is requested.
        val applicationId = config.applicationId
            ?: throw IllegalStateException("ApplicationId undefined")
        val permissions = arrayOf(Manifest.permission.CAMERA)
        checkPermissions(provider, permissions) { result ->
            if (result) {
                val atomic = AtomicBoolean()
                // The config's cache file is used when a file name was set; otherwise a temp file
                // from Tools is used.
                val file = config.run {
                    cacheFile() ?: run {
                        atomic.set(true)
                        Tools.getTempFile(appContext)
                    }
                }
                // The camera app writes to this file, so its parent folder must exist before
                // launch.
                createFolder(file)
                val uri = Uri.fromFile(file)
                val apply = appContext.run {
                    FileProvider.getUriForFile(this, "$applicationId.provider", file)
                }

                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, apply)
                val flag = provider.runActivityForResult(intent) { resultCode, _ ->
                    if (resultCode == Activity.RESULT_OK) {
                        val path = uri.encodedPath
                        if (path != null) {
                            // Camera apps often store orientation only in EXIF. rotateImage
                            // rewrites the file with the pixels turned, re-encoded with
                            // config.format and quality, before it is read. For example,
                            // rotationDegrees 90 gives a 90° rotation, while 0 leaves the file
                            // untouched.
                            if (config.isFixDegree) {
                                val exifInterface = ExifInterface(path)
                                val rotate = exifInterface.rotationDegrees
                                if (rotate != 0) rotateImage(config, path, rotate.toFloat())
                            }
                            // Goes through readImage, so the read permission is requested before
                            // the file is opened.
                            readImage(provider, config, path, callback)
                        } else callback(null)
                    } else callback(null)
                }
                if (!flag) callback(null)
            } else callback(null)
        }
    }

    /***********************************************************************************************
     * #Files
     **********************************************************************************************/
    fun readImage(
        provider: IPermissionAndResultProvider,
        config: Config,
        path: String,
        callback: (List<Image>?) -> Unit
    ) {
        // This lambda runs whatever the grant result is. A file that can't be read lands in the
        // catch and yields null.
        checkPermissions(provider, readPermissions()) {
            try {
                // readStream closes this stream through use.
                val temp = FileInputStream(File(path))
                readStream(config, temp, callback)
            } catch (ex: Throwable) {
                ex.printStackTrace()
                callback(null)
            }
        }
    }

    /***********************************************************************************************
     * #Helpers
     **********************************************************************************************/
    internal fun readStream(
        config: Config,
        stream: InputStream,
        callback: (List<Image>?) -> Unit
    ) {
        // Single.create routes anything thrown inside, such as the IOException from a missing
        // cache folder, to onError. stream.use closes the stream whether decoding succeeds or
        // throws.
        val single = Single.create { emitter: SingleEmitter<Image> ->
            stream.use {
                readImage(config, it) { image ->
                    if (image != null) emitter.onSuccess(image)
                    else emitter.onError(IllegalStateException("Image undefined"))
                }
            }
        }
        // On success the callback gets a one-element list; any error gives null.
        single.standardIO(
            onSuccess = { callback(listOf(it)) },
            onError = {
                it.printStackTrace()
                callback(null)
            },
        )
    }

    /**
     * API 33 and up split storage reads into per-media permissions, so images need
     * READ_MEDIA_IMAGES there.
     */
    private fun readPermissions(): Array<String> = if (Build.VERSION.SDK_INT >= 33) {
        arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /* Read source image */
    private fun readImage(config: Config, stream: InputStream, callback: (Image?) -> Unit) {
        // With isOnlyBitmap false, the whole stream is read into bytes that the Image keeps. With
        // it true, only a bitmap is decoded and bytes stay null, so saving must re-encode the
        // bitmap.
        val cacheFile = config.cacheFile()
        val image = if (cacheFile == null) {
            if (!config.isOnlyBitmap) readImage(config, stream.readBytes())
            else readBitmap(config, stream)?.run { Image(null, null, this) }
        } else {
            // The folder must exist before saveTo writes. On failure the parent path goes into the
            // exception message.
            if (!createFolder(cacheFile)) throw IOException(cacheFile.parentFile.toString())
            if (!config.isOnlyBitmap) readImage(config, stream.readBytes())
            else readBitmap(config, stream)?.run { Image(cacheFile.absolutePath, null, this) }
        }
        // Saving happens before the bitmap may be dropped, so saveTo can still encode it when
        // there are no bytes.
        if (cacheFile != null && image != null) saveTo(config, cacheFile, image)
        callback(image?.apply {
            // isOnlyPath recycles the bitmap after saving, so the caller gets only path and bytes.
            // Image.getBitmap can still decode the bytes when present.
            if (config.isOnlyPath) {
                apply { bitmap?.recycle() }.bitmap = null
            }
        })
    }

    /**
     * Returns the image directly for the system-picker loop. A prefix such as "0" makes the cache
     * file "0-<name>", so several picks don't overwrite each other.
     */
    private fun readImage(
        config: Config,
        stream: InputStream,
        prefix: String? = null
    ): Image? {
        val cacheFile = config.cacheFile(prefix)
        val image = if (cacheFile == null) {
            if (!config.isOnlyBitmap) readImage(config, stream.readBytes(), prefix)
            else readBitmap(config, stream)?.run { Image(null, null, this) }
        } else {
            if (!createFolder(cacheFile)) throw IOException(cacheFile.parentFile.toString())
            if (!config.isOnlyBitmap) readImage(config, stream.readBytes(), prefix)
            else readBitmap(config, stream)?.run { Image(cacheFile.absolutePath, null, this) }
        }
        if (cacheFile != null && image != null) saveTo(config, cacheFile, image)
        if (image != null) {
            return image.apply {
                if (config.isOnlyPath) {
                    bitmap?.recycle()
                    bitmap = null
                }
            }
        } else return null
    }

    /**
     * With compression on, the stream is read fully so compressedImage can check byte size and
     * downsample. Otherwise it is decoded as-is. Any failure gives null.
     */
    private fun readBitmap(config: Config, stream: InputStream): Bitmap? = try {
        if (config.isCompress) {
            compressedImage(config, stream)?.bitmap
        } else BitmapFactory.decodeStream(stream)
    } catch (ex: Throwable) {
        ex.printStackTrace()
        null
    }

    /**
     * Without compression the original bytes are kept, so saveTo writes them unchanged instead of
     * re-encoding.
     */
    private fun readImage(
        config: Config,
        bytes: ByteArray,
        prefix: String? = null
    ): Image? {
        return try {
            if (config.isCompress) compressedImage(config, bytes, prefix)
            else Image(
                path = config.cacheFile(prefix)?.absolutePath,
                bytes = bytes,
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            )
        } catch (ex: Throwable) {
            ex.printStackTrace()
            null
        }
    }

    private fun checkPermissions(
        provider: IOnRequestPermissionsResultProvider,
        permissions: Array<String>,
        callback: (Boolean) -> Unit
    ) {
        // Posting to the main looper keeps the callback on the main thread whichever thread the
        // provider reports from.
        provider.runRequestPermissions(permissions) { result ->
            handler.post { callback(result) }
        }
    }

    private fun compressedImage(
        config: Config,
        stream: InputStream,
        prefix: String? = null,
    ): Image? = compressedImage(config, stream.readBytes(), prefix)

    /**
     * Only input larger than maxFileSize is downsampled. It takes a bounds-only pass, then a
     * sampled decode with inPreferredConfig. Smaller input decodes at full size with default
     * settings. Example: 6 MB of bytes against a 5 MiB limit, 6000×4000 px, maxImageSide 4000,
     * gives inSampleSize 2 and a 3000×2000 bitmap.
     */
    private fun compressedImage(
        config: Config,
        bytes: ByteArray,
        prefix: String? = null,
    ): Image? = try {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = bytes.size > config.maxFileSize
            if (inJustDecodeBounds) {
                val reqSide = config.maxImageSide
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, this)
                inSampleSize = calculateInSampleSize(this, reqSide, reqSide)
                inPreferredConfig = config.inPreferredConfig
                inJustDecodeBounds = false
            }
        }
        val image = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        val cacheFile = config.cacheFile(prefix)
        // The result has no bytes, so a cache save re-encodes this bitmap with format and quality.
        if (image != null) Image(cacheFile?.absolutePath, bitmap = image) else null
    } catch (ex: Throwable) {
        ex.printStackTrace()
        null
    }

    /**
     * Encodes with the config's format and quality. For JPEG, quality trades size against
     * fidelity; PNG ignores it.
     */
    private fun bytes(config: Config, image: Bitmap?): ByteArray? = if (image != null) {
        val stream = ByteArrayOutputStream()
        image.compress(config.format, config.quality, stream)
        stream.toByteArray()
    } else null

    private fun saveTo(config: Config, result: File, image: Image) {
        // An existing file is kept unless isRewrite is set. getDefault turns rewrite on, but a
        // plain Builder leaves it off.
        if (!result.exists() || config.isRewrite) {
            val bytes = image.bytes ?: bytes(config, image.bitmap)
            if (bytes != null) result.writeBytes(bytes)
        }
    }

    /**
     * Doubles the sample size until both halved sides fit, so the result is always a power of two.
     * Example: 9000×3000 with a 4000 limit gives 2 (4500 is still over the limit), then 4 (2250
     * fits), so it returns 4. Zero bounds after a failed decode return 1.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int,
    ): Int {
        var height: Double = options.outHeight.toDouble()
        var width: Double = options.outWidth.toDouble()
        var inSampleSize = 1
        while (height > reqHeight || width > reqWidth) {
            inSampleSize *= 2
            height /= 2
            width /= 2
        }
        return inSampleSize
    }

    /**
     * Overwrites the file at path with the rotated image. A file that fails to decode is left as
     * it was and null is returned.
     */
    private fun rotateImage(config: Config, path: String, angle: Float): Bitmap? {
        val image = rotateImage(BitmapFactory.decodeFile(path), angle)
        if (image != null) {
            val bytes = bytes(config, image)
            if (bytes != null) File(path).writeBytes(bytes)
        }
        return image
    }

    private fun rotateImage(source: Bitmap?, angle: Float): Bitmap? = if (source != null) {
        val matrix = Matrix()
        matrix.postRotate(angle)
        // The filter flag smooths the pixels resampled by the rotation.
        Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    } else null

    private fun createFolder(file: File): Boolean {
        val parentFile = file.parentFile
        // true when there is no parent, when it already exists, or when mkdirs creates it.
        return parentFile == null || parentFile.exists() || parentFile.mkdirs()
    }

    private fun fromSystemGallery(
        provider: IPermissionAndResultProvider,
        config: Config,
        callback: (List<Image>?) -> Unit
    ) {
        // The system photo picker, limited to images, allows several selections.
        val contract = ActivityResultContracts.PickMultipleVisualMedia()
        val request = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        val intent = contract.createIntent(appContext, request)
        provider.runActivityForResult(intent) { resultCode, data ->
            val result = contract.parseResult(resultCode, data)
            val contentResolver = appContext.contentResolver
            // An empty result, as on cancel, gives null. Otherwise each Uri is decoded here in the
            // result callback with its index as prefix, and failed ones are dropped. So a list
            // that ends up empty is passed rather than null.
            if (result.isEmpty()) callback(null)
            else result.mapIndexed { index, uri ->
                Tools.openInputStream(uri, contentResolver)?.use { stream ->
                    readImage(config, stream,"$index")
                }
            }.filterNotNull().run(callback)
        }
    }

    /***********************************************************************************************
     * #Models
     **********************************************************************************************/
    data class Image @JvmOverloads internal constructor(
        val path: String?,
        val bytes: ByteArray? = null,
        // A bitmap can't be serialized; a serialized image keeps its path and bytes.
        @Transient internal var bitmap: Bitmap? = null
    ) : Serializable {

        /**
         * Falls back to decoding bytes on every call when no bitmap is held; the decoded result is
         * not stored.
         */
        fun getBitmap(): Bitmap? = bitmap ?: run {
            bytes?.run { BitmapFactory.decodeByteArray(this, 0, size) }
        }

        /**
         * Absolute filesystem paths start with "/" and become file Uris. Anything else is parsed
         * as a remote Uri by asRemote.
         */
        fun asLocal(): Uri? = path?.takeIf { it.startsWith("/") }?.run { Uri.fromFile(File(this)) }
        fun asRemote(): Uri? = path?.takeIf { !it.startsWith("/") }?.run { Uri.parse(this) }
    }

    /**
     * The cache file is private so callers go through cacheFile(prefix), which derives per-index
     * names.
     */
    data class Config(
        private val cacheFile: File? = null,
        var isRewrite: Boolean,
        var isFixDegree: Boolean,
        val isCompress: Boolean,
        val maxFileSize: Long,
        val maxImageSide: Int,
        val quality: Int,
        val format: Bitmap.CompressFormat,
        val inPreferredConfig: Bitmap.Config,
        val isOnlyBitmap: Boolean,
        val isOnlyPath: Boolean,
        val isSystemApi: Boolean,
        var applicationId: String? = null,
    ) {
        @JvmOverloads
        fun cacheFile(prefix: String? = null): File? = cacheFile?.run {
            if (prefix != null) {
                val fileName = "$prefix-$name"
                val parentFile = parentFile
                if (parentFile != null) File(parentFile, fileName)
                else File(fileName)
            } else this
        }

        /**
         * A null fileName means build() creates no cache file, so nothing is saved to disk.
         */
        class Builder(var fileName: String? = null) {
            private var isRewrite: Boolean = false
            private var isFixDegree: Boolean = true
            private var folders: List<String>? = null
            private var format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
            private var isCompress: Boolean = true
            /**
             * 5 MiB is 5,242,880 bytes, the size above which compression downsamples.
             */
            private var maxFileSize: Long = 5 * 1024 * 1024
            private var maxImageSide: Int = 4000
            private var quality: Int = 90
            /**
             * Applied only on the downsampled decode path in compressedImage.
             */
            private var inPreferredConfig: Bitmap.Config = Bitmap.Config.RGB_565
            /**
             * true by default, so only a bitmap is decoded and bytes are dropped.
             */
            private var isOnlyBitmap: Boolean = true
            private var isOnlyPath: Boolean = false
            private var isSystemApi: Boolean = false
            /**
             * Evaluated when the Builder is constructed, so appContext must already be set then.
             */
            private var applicationId: String? = Photo.applicationId
                ?: appContext.packageName

            /***********************************************************************************
             * #Public
             **********************************************************************************/
            fun setRewrite(value: Boolean): Builder {
                isRewrite = value
                return this
            }

            fun setFixDegree(value: Boolean): Builder {
                isFixDegree = value
                return this
            }

            fun setFolder(value: String?): Builder {
                folders = value?.let { listOf(it) }
                return this
            }

            fun setFolders(value: List<String>): Builder {
                folders = value
                return this
            }

            fun setFileName(value: String): Builder {
                fileName = value
                return this
            }

            fun setFormat(value: Bitmap.CompressFormat): Builder {
                format = value
                return this
            }

            fun setCompress(value: Boolean): Builder {
                isCompress = value
                return this
            }

            fun setMaxFileSize(value: Long): Builder {
                maxFileSize = value
                return this
            }

            fun setMaxImageSide(value: Int): Builder {
                maxImageSide = value
                return this
            }

            fun setQuality(value: Int): Builder {
                // Clamped to 10..100: for example, 5 becomes 10 and 150 becomes 100.
                quality = min(max(10, value), 100)
                return this
            }

            fun setPreferred(value: Bitmap.Config): Builder {
                inPreferredConfig = value
                return this
            }

            fun setOnlyBitmap(value: Boolean): Builder {
                isOnlyBitmap = value
                return this
            }

            fun setOnlyPath(value: Boolean): Builder {
                isOnlyPath = value
                return this
            }

            fun setSystemApi(value: Boolean): Builder {
                isSystemApi = value
                return this
            }

            fun setApplicationId(value: String?): Builder {
                applicationId = value
                return this
            }

            fun build(): Config {
                val cacheFile = fileName?.run {
                    // Builds <external files dir>/<folders...>/<fileName>.<ext>. Example: folders
                    // ["Pictures"] and format JPEG give .../files/Pictures/abc.jpg.
                    File(getExternalDir() + separator() + this + "." + getExtension())
                }
                return Config(
                    cacheFile = cacheFile,
                    isRewrite = isRewrite,
                    isFixDegree = isFixDegree,
                    isCompress = isCompress,
                    maxFileSize = maxFileSize,
                    maxImageSide = maxImageSide,
                    quality = quality,
                    format = format,
                    inPreferredConfig = inPreferredConfig,
                    isOnlyBitmap = isOnlyBitmap,
                    isOnlyPath = isOnlyPath,
                    isSystemApi = isSystemApi,
                    applicationId = applicationId,
                )
            }

            /***********************************************************************************
             * #Private
             **********************************************************************************/
            private fun getExternalDir(): String {
                // When no external dir is available this starts from "", so the path begins at the
                // separator, such as "/Pictures/abc.jpg".
                val value = StringBuilder(appContext.getExternalFilesDir(null)?.absolutePath ?: "")
                // Folders are appended in list order as nested subfolders.
                folders?.forEach { value.append("${separator()}$it") }
                return value.toString()
            }

            /**
             * Any format other than JPEG or PNG gets the extension "image".
             */
            private fun getExtension(): String = when (format) {
                Bitmap.CompressFormat.JPEG -> "jpg"
                Bitmap.CompressFormat.PNG -> "png"
                else -> "image"
            }

            private fun separator(): Char = File.separatorChar

            companion object {
                /**
                 * Each call gets a fresh UUID name, so separate picks with the default config
                 * never share a cache file.
                 */
                @JvmStatic
                fun getDefault(): Builder = Builder(UUID.randomUUID().toString())
                    .setRewrite(true)
            }
        }
    }
}

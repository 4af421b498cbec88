/*
 * Lets a caller get a video file either by picking one from the gallery or by recording one with
 * the camera, and passes the outcome to a callback as Data, or null on denial, failure or an
 * unexpected result code. Each entry point registers a result listener on the provider under a
 * random request code, then launches its intent, and the listener reacts only to that code. The
 * chosen or recorded file then passes through permission checks, is opened as a stream and is
 * copied into the file described by Config. Config's builder derives that path from the external
 * files dir, the folders, the file name and the mp4 extension. appContext must be set before these
 * paths run, and permission results are moved to the main thread before the next step continues.
 */
package soft.eac.appmvptemplate.common

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_PICK
import android.net.Uri
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore.ACTION_VIDEO_CAPTURE
import android.provider.MediaStore.EXTRA_OUTPUT

import androidx.core.content.FileProvider

import io.reactivex.rxjava3.core.Single

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Random
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import soft.eac.appmvptemplate.common.rx.standardIO

object Video {

    /**
     * Used as the default applicationId of each new Builder; fromCamera builds the FileProvider
     * authority from the config's id, so a null id there throws.
     */
    var applicationId: String? = null

    /**
     * Must be assigned before a Config with a file name is built or a video is read, since those
     * paths read it; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context

    /**
     * Created on the first permission check and used to post permission results onto the main
     * looper.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * cacheFile is null when the builder had no file name; isRewrite decides whether an existing
     * cacheFile is overwritten when a video is copied.
     */
    data class Config(
        val cacheFile: File? = null,
        var isRewrite: Boolean,
        var applicationId: String? = null,
    ) {

        /**
         * Without a file name, build yields a Config with no cache file, and the copy later goes
         * to a random file in the cache dir.
         */
        class Builder(var fileName: String? = null) {

            private var isRewrite = false

            private var folders: List<String>? = null

            private var applicationId: String? = Video.applicationId
                ?: Photo.appContext.packageName

            fun setRewrite(value: Boolean): Builder {
                isRewrite = value

                return this
            }

            /**
             * A null folder clears the folder list, so the file sits directly in the external
             * files dir.
             */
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

            fun setApplicationId(value: String?): Builder {
                applicationId = value

                return this
            }

            fun build(): Config {
                // Example: external dir <dir>, folders [a, b] and file name clip give
                // <dir>/a/b/clip.mp4.
                val cacheFile = fileName?.let {
                    val externalDir = getExternalDir()
                    val separator = separator()
                    val extension = getExtension()

                    File("$externalDir$separator$it.$extension")
                }

                return Config(
                    cacheFile = cacheFile,
                    isRewrite = isRewrite,
                    applicationId = applicationId,
                )
            }

            private fun getExternalDir(): String {
                val appContext = Video.appContext
                    ?: throw IllegalStateException("Context undefined")

                // With no external files dir the path starts empty, so file name clip and no
                // folders give /clip.mp4.
                val path = appContext.getExternalFilesDir(null)?.absolutePath
                    ?: ""

                return StringBuilder()
                    .append(path)
                    .apply {
                        folders?.forEach {
                            append("${separator()}$it")
                        }
                    }
                    .toString()
            }

            private fun getExtension(): String {
                return "mp4"
            }

            private fun separator(): Char {
                return File.separatorChar
            }

            companion object {
                // A new builder with a random file name on every access
                @JvmStatic
                val default: Builder
                    get() = Builder(fileName = UUID.randomUUID().toString())
                        .setRewrite(value = true)
            }
        }

    }

    data class Data(

        val file: File?,

        )

    fun fromGallery(provider: IPermissionAndResultProvider, callback: (Data?) -> Unit) {
        /**
         * The default builder is created anew on each access, so every call gets a new random file
         * name with rewrite on.
         */
        val config = Config.Builder.default.build()

        fromGallery(
            provider = provider,
            config = config,
            callback = callback
        )
    }

    fun fromGallery(
        provider: IPermissionAndResultProvider,
        config: Config,
        callback: (Data?) -> Unit
    ) {
        // The request code falls in 0 to 32766, and the listener below matches results by it.
        val requestCode = Random().nextInt(Short.MAX_VALUE.toInt())

        provider.addListener(object : IOnActivityResultListener {
            override fun onActivityResult(
                requestCodeParam: Int,
                resultCodeParam: Int,
                data: Intent?
            ): Boolean {
                // Returning false leaves results with other request codes unclaimed.
                if (requestCodeParam == requestCode) {
                    when {
                        // RESULT_OK with a null Intent falls through to the next branch and yields
                        // null.
                        resultCodeParam == RESULT_OK && data != null -> {
                            // The picked content URI is turned into a file-system path, because
                            // readVideo opens it as a File.
                            val uri = data.data
                                ?.let { Tools.getRealPath(it, appContext.contentResolver) }

                            if (uri != null) {
                                readVideo(
                                    provider = provider,
                                    config = config,
                                    path = uri,
                                    callback = callback
                                )
                            } else
                                callback(null)
                        }

                        // A cancelled pick matches neither branch, so the callback is never
                        // called.
                        resultCodeParam != RESULT_CANCELED -> callback(null)
                    }

                    return true
                }

                return false
            }
        })

        val intent = Intent(ACTION_PICK)
            .apply { type = "video/*" }

        val result = provider.runActivityForResult(
            intent = intent,
            requestCode = requestCode
        )

        // If the provider could not launch the picker, the caller gets null at once.
        if (result.not()) callback(null)
    }

    fun fromCamera(provider: IPermissionAndResultProvider, callback: (Data?) -> Unit) {
        val config = Config.Builder.default.build()

        fromCamera(
            provider = provider,
            config = config,
            callback = callback
        )
    }

    fun fromCamera(
        provider: IPermissionAndResultProvider,
        config: Config,
        callback: (Data?) -> Unit
    ) {
        // The camera permission is requested before any file or intent is prepared, and a denial
        // ends with null.
        val context = appContext
            ?: throw IllegalStateException("Context undefined")

        val applicationId = config.applicationId
            ?: throw IllegalStateException("ApplicationId undefined")

        checkPermissions(
            provider = provider,
            permissions = arrayOf(CAMERA),
            callback = { isGiven ->
                if (isGiven == false) {
                    callback(null)
                    return@checkPermissions
                }

                val isAutoDeleteFile = AtomicBoolean()

                val file = config.cacheFile ?: Tools.getTempFile(context).also {
                    // Only a temporary file created here is deleted after the copy; a configured
                    // cache file is kept.
                    isAutoDeleteFile.set(true)
                }

                val uri = Uri.fromFile(file)

                val videoUri = FileProvider.getUriForFile(
                    context,
                    "$applicationId.provider",
                    file,
                )

                val requestCode = Random().nextInt(Short.MAX_VALUE.toInt())

                provider.addListener(object : IOnActivityResultListener {
                    override fun onActivityResult(
                        requestCodeParam: Int,
                        resultCodeParam: Int,
                        data: Intent?
                    ): Boolean {
                        if (requestCode == requestCodeParam) {
                            when {
                                resultCodeParam == RESULT_OK -> {
                                    // The copy reads the recorded file through its file path,
                                    // while the camera app writes to it through the FileProvider
                                    // content URI.
                                    uri.encodedPath?.let {
                                        // isRewrite is forced off because the recorded file may be
                                        // the cache file itself, and opening it for writing would
                                        // truncate it before it is read. With rewrite off, an
                                        // existing cache file is returned as is. Without a cache
                                        // file, the temporary recording is copied to a new cache
                                        // file and then deleted in the wrapper callback, which
                                        // every outcome of readVideo passes through.
                                        readVideo(
                                            provider = provider,
                                            config = config.copy(isRewrite = false),
                                            path = it,
                                            callback = { video ->
                                                if (isAutoDeleteFile.get()) file.delete()
                                                callback(video)
                                            }
                                        )
                                    } ?: callback(null)
                                }

                                // Cancelling the recording produces no callback.
                                resultCodeParam != RESULT_CANCELED -> callback(null)
                            }

                            return true
                        }

                        return false
                    }
                })

                val intent = Intent(ACTION_VIDEO_CAPTURE)
                    .putExtra(EXTRA_OUTPUT, videoUri)

                val result = provider.runActivityForResult(intent, requestCode)
                if (result.not()) callback(null)
            }
        )
    }

    /**
     * Checks read permission, then opens the path; an IOException while opening gives null.
     */
    private fun readVideo(
        provider: IPermissionAndResultProvider,
        config: Config,
        path: String,
        callback: (Data?) -> Unit
    ) {
        checkPermissions(
            provider = provider,
            permissions = readPermissions(),
            callback = { isGiven ->
                if (isGiven == false) {
                    callback(null)
                    return@checkPermissions
                }

                val stream = try {
                    File(path).inputStream()
                } catch (e: IOException) {
                    callback(null)
                    return@checkPermissions
                }

                readVideo(
                    provider = provider,
                    config = config,
                    stream = stream,
                    callback = callback
                )
            }
        )
    }

    /**
     * Checks read permission again, then runs the copy inside a Single, so an exception thrown
     * while copying reaches onError and becomes a null result.
     */
    private fun readVideo(
        provider: IPermissionAndResultProvider,
        config: Config,
        stream: InputStream,
        callback: (Data?) -> Unit
    ) {
        checkPermissions(
            provider = provider,
            permissions = readPermissions(),
            callback = { isGiven ->
                if (isGiven == false) {
                    callback(null)
                    return@checkPermissions
                }

                Single
                    .create<Data> { subscriber ->
                        readVideo(
                            config = config,
                            stream = stream,
                            callback = { video ->
                                if (video != null) subscriber.onSuccess(video)
                                else subscriber.onError(IllegalStateException("Video undefined"))
                            }
                        )
                    }
                    .standardIO(
                        onSuccess = { callback(it) },
                        onError = { callback(null) }
                    )
            }
        )
    }

    private fun readPermissions(): Array<String> {
        // API 33 and above use READ_MEDIA_VIDEO instead of READ_EXTERNAL_STORAGE.
        return if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
            arrayOf(READ_MEDIA_VIDEO)
        } else {
            arrayOf(READ_EXTERNAL_STORAGE)
        }
    }

    // Copies the stream into the cache file when that file does not exist yet or rewrite is set
    private fun readVideo(
        config: Config,
        stream: InputStream,
        callback: (Data?) -> Unit
    ) {
        // A config built without a file name has no cache file. Here a new file in the cache
        // directory is used instead.
        val file = config.cacheFile
            ?: File(appContext.cacheDir, "${UUID.randomUUID()}.mp4")

        // fileStream is null only when an existing file must be kept; otherwise parent folders are
        // created and the file is truncated for writing.
        val fileStream = if (file.exists() && !config.isRewrite)
            null
        else file.apply { parentFile?.mkdirs() }.outputStream()

        // Without rewrite, an existing file is returned as is and the stream is left unread, so the
        // same cache file is written only once.
        stream.use { input -> fileStream?.use { input.copyTo(it) } }

        // The callback gets the file even when nothing was copied.
        callback(Data(file))
    }

    // The permission result is delivered to the callback on the main thread
    private fun checkPermissions(
        provider: IOnRequestPermissionsResultProvider,
        permissions: Array<String>,
        callback: (Boolean) -> Unit
    ) {
        // Results are not handed to the callback directly; the handler posts each one, so the
        // caller's next step always starts on the main thread.
        provider.runRequestPermissions(
            permissions = permissions,
            callback = { result ->
                handler.post { callback(result) }
            }
        )
    }

}

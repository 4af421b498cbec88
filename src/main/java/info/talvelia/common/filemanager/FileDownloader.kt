/*
 * Downloads files through the system DownloadManager and reports the saved File or an error
 * message to callbacks set on the Builder. The public download() may first ask for write-storage
 * permission on API 28 and lower. It then picks the public or the app-specific Downloads
 * directory. A file that already exists there is reported at once; otherwise a request is enqueued
 * and its id is recorded in a companion list shared by all instances. The receiver, active only
 * between registerReceiver() and unregisterReceiver(), looks up a finished id's status, removes
 * the matching task from that list and fires onComplete or onError.
 */
package info.talvelia.common.filemanager

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import java.io.File
import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultListener
import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultProvider

class FileDownloader private constructor(
    private val context: Context,
    private val onComplete: ((file: File) -> Unit)?,
    private val onError: ((message: String) -> Unit)?,
) {
    /**
     * Pairs a DownloadManager id with its destination so the completion broadcast, which carries
     * only the id, can be mapped back to a File.
     */
    private data class DownloadTask(val id: Long, val file: File)

    private val downloadManager: DownloadManager =
        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null || intent.action != DownloadManager.ACTION_DOWNLOAD_COMPLETE) return
            val id = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID,
                INVALID_DOWNLOAD_ID
            )
            // The -1 default is returned only when the broadcast lacks the id extra.
            if (id == INVALID_DOWNLOAD_ID) return
            val query = DownloadManager.Query().setFilterById(id)
            val cursor = downloadManager.query(query) ?: return
            try {
                // An empty cursor means DownloadManager has no row for this id; the finally block
                // still closes the cursor.
                if (!cursor.moveToFirst()) return
                val status = cursor.getInt(
                    cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
                )
                when (status) {
                    // pollDownload removes the task, so a repeated broadcast for the same id finds
                    // nothing and onComplete is not called twice; ids never recorded here also
                    // yield null and are ignored.
                    DownloadManager.STATUS_SUCCESSFUL -> pollDownload(id)?.let { task ->
                        onComplete?.invoke(task.file)
                    }
                    DownloadManager.STATUS_FAILED -> {
                        // The task is dropped from the list, but onError fires even when no task
                        // with this id had been recorded.
                        pollDownload(id)
                        onError?.invoke(DOWNLOAD_ERROR)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
    }

    /**
     * Guards both directions, since unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    private var receiverWasRegistered = false

    companion object {
        private val intentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)

        private const val DOWNLOAD_ERROR = "Unexpected error occurred while downloading the file"

        private const val INVALID_DOWNLOAD_ID = -1L

        /**
         * Tags this class's permission request so the listener below ignores results meant for
         * other requests.
         */
        private const val REQUEST_ID = 58493

        /**
         * Static, so every FileDownloader instance shares it; access is synchronized on the list
         * itself.
         */
        private val downloads = ArrayList<DownloadTask>()

        private fun onDownload(id: Long, destination: File): Boolean {
            synchronized(downloads) {
                // ArrayList.add returns true and accepts duplicate ids.
                return downloads.add(DownloadTask(id, destination))
            }
        }

        /**
         * Linear search removing and returning the first task with this id, or null.
         */
        private fun pollDownload(id: Long): DownloadTask? {
            synchronized(downloads) {
                val iterator = downloads.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    if (next.id == id) {
                        iterator.remove()
                        return next
                    }
                }
                return null
            }
        }

        /**
         * Skips DownloadManager and the callbacks entirely; NEW_TASK is needed because the context
         * may not be an Activity.
         */
        fun downloadFromBrowser(context: Context, url: String) {
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                .run(context::startActivity)
        }
    }

    /**
     * Both callbacks are optional; an unset one is skipped without notice.
     */
    class Builder(
        private val context: Context,
    ) {
        private var onComplete: ((file: File) -> Unit)? = null
        private var onError: ((message: String) -> Unit)? = null

        fun setComplete(action: (file: File) -> Unit): Builder {
            onComplete = action
            return this
        }

        fun setError(action: (message: String) -> Unit): Builder {
            onError = action
            return this
        }

        fun build(): FileDownloader {
            return FileDownloader(context, onComplete, onError)
        }
    }

    fun download(
        link: String,
        fileName: String,
        permissionProvider: IOnRequestPermissionsResultProvider?,
    ) {
        // True on API 29 and above, where no permission is requested and the else branch passes
        // false, so the file goes to the app-specific directory.
        val saveToPublicDir = Build.VERSION.SDK_INT > Build.VERSION_CODES.P
        if (permissionProvider != null && !saveToPublicDir) {
            permissionProvider.addListener(object : IOnRequestPermissionsResultListener {
                override fun onRequestPermissionsResult(
                    requestCode: Int,
                    permissions: Array<out String>,
                    grantResults: IntArray,
                ): Boolean = if (requestCode == REQUEST_ID) {
                    // The listener removes itself on its first matching result, so it handles only
                    // one permission answer.
                    permissionProvider.removeListener(this)
                    // Counts as granted only with non-empty results and a checkPermissions value
                    // of exactly 1.0f; a denial still downloads, just into the app-specific
                    // directory.
                    val hasPermission = grantResults.isNotEmpty() && permissionProvider.checkPermissions(grantResults) == 1.0f
                    download(link, fileName, hasPermission)
                    true
                } else false
            })
            permissionProvider.runRequestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_ID
            )
        } else {
            download(link, fileName, false)
        }
    }

    /**
     * Must run before a download finishes, or its broadcast is missed and its task stays in the
     * shared list; the export flag is passed only on API 33 and above.
     */
    fun registerReceiver() {
        if (!receiverWasRegistered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    receiver,
                    intentFilter,
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                context.registerReceiver(receiver, intentFilter)
            }
            receiverWasRegistered = true
        }
    }

    /**
     * Later calls do nothing until registerReceiver runs again.
     */
    fun unregisterReceiver() {
        if (receiverWasRegistered) {
            context.unregisterReceiver(receiver)
            receiverWasRegistered = false
        }
    }

    private fun download(link: String, fileName: String, hasPermission: Boolean) {
        try {
            val dirName = Environment.DIRECTORY_DOWNLOADS
            // getExternalFilesDir may return null when storage is unavailable; the exception
            // thrown then is caught below and reported through onError.
            val cacheDir = (if (hasPermission) Environment.getExternalStoragePublicDirectory(dirName)
            else context.getExternalFilesDir(dirName))
                ?: throw IllegalStateException()
            val file = File(cacheDir, fileName)
            // An existing file of that name counts as already downloaded, so onComplete runs
            // synchronously and no request is made.
            if (file.isFile) {
                onComplete?.invoke(file)
            } else {
                val request = DownloadManager.Request(Uri.parse(link))
                    .setDestinationUri(Uri.fromFile(file))
                    .setTitle("Загрузка видео по событию")
                val id = downloadManager.enqueue(request)
                // Recorded after enqueue so the receiver can resolve this id to the file when the
                // broadcast arrives.
                onDownload(id, file)
            }
        } catch (e: Exception) {
            // Covers errors such as DownloadManager.Request rejecting a link that is not HTTP or
            // HTTPS.
            e.printStackTrace()
            onError?.invoke(e.localizedMessage ?: e.message.orEmpty())
        }
    }
}

/*
 * Saves bitmaps as JPEG images and opens them in an external viewer. On API 29 and above it uses
 * MediaStore; on older versions it uses a folder tree under the external storage root. The init
 * block fills the base class's query settings, which openNewMethod uses to scan images by display
 * name, oldest first. openOlderMethod builds a FileProvider URI for a file in the folder that
 * initScreenshotFolder creates, the same folder saveImage writes into on those versions. So
 * showFile looks wherever saveImage writes for the same API level and dirName.
 */
package info.talvelia.common.filemanager

import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import info.talvelia.common.logger.Log
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class ImageDownloader : ABaseDownloader() {
    init {
        collection =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                // API 29 and above query the VOLUME_EXTERNAL collection; older versions use
                // EXTERNAL_CONTENT_URI.
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            else
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME
        )

        // Ascending date order means the oldest matching image wins in openNewMethod.
        sortOrder = MediaStore.Images.Media.DATE_ADDED + " ASC"
    }

    fun showFile(context: Context, fileName: String, dirName: String?) {
        // The viewer intent is started even for a null uri; the grant flags let the viewer open
        // content and FileProvider URIs, and a missing viewer is only logged.
        val call = { uri: Uri? ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "image/jpg")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            try {
                context.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                Log.e("ImageDownloader", "Error when open image file  ${uri?.path}", ex)
            }
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
            openNewMethod(context, fileName, call)
        else
            openOlderMethod(context, fileName, dirName, call)
    }

    private fun openOlderMethod(
        context: Context,
        fileName: String,
        dirName: String?,
        call: (Uri?) -> Unit
    ) {
        // When the folder cannot be created, no viewer is started at all, unlike the newer path,
        // which calls with null.
        val folder = initScreenshotFolder(dirName) ?: return
        val file = File(folder, fileName)
        // The authority must match a FileProvider declared as packageName plus ".provider";
        // getUriForFile throws IllegalArgumentException for files outside its configured paths.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
        call(uri)
    }

    private fun openNewMethod(
        context: Context,
        fileName: String,
        call: (Uri?) -> Unit
    ) {
        // If the query itself returns null, call is never invoked.
        context.contentResolver.query(collection, projection, null, null, sortOrder)?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
            while (cursor.moveToNext()) {
                val name = cursor.getString(nameColumn)
                // Substring match after turning ':' into '_' on both sides, so fileName
                // "12:30.jpg" matches a stored name "shot_12_30.jpg".
                if (name.replace(":", "_")
                        .contains(fileName.replace(":", "_"))
                ) {
                    val id = cursor.getLong(idColumn)
                    val uri: Uri =
                        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                    call(uri)
                    return
                }
            }
            // Reached only when no display name matched.
            call(null)
        }
    }


    fun saveImage(context: Context, bitmap: Bitmap, dirName: String?, fileName: String): Boolean {
        val outputStream: OutputStream

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // On this branch dirName is ignored; every image goes under Pictures followed by the
            // app folder name.
            val dirDest = "${Environment.DIRECTORY_PICTURES}${File.separator}${getAppFolderName()}"
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName) // file name
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg") // mime type
                put(MediaStore.Images.Media.RELATIVE_PATH, dirDest) // directory path
            }

            val uri = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            ) ?: return false

            outputStream = context.contentResolver.openOutputStream(uri) ?: return false
        } else {
            val file = initScreenshotFolder(dirName)
            outputStream = FileOutputStream(File(file, fileName))
        }

        outputStream.use {
            // Quality 90 of 100; use closes the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
            it.flush()
            it.close()
        }

        // True means a stream was opened; the value returned by compress is not checked.
        return true
    }

    /**
     * Builds external root, then the app folder, then the project folder, then
     * screenshotFolderName, creating each missing level with mkdir. Each assignment overwrites
     * success, so only the last mkdir attempted decides the result; a null name yields a folder
     * called "null".
     */
    private fun initScreenshotFolder(screenshotFolderName: String?): File? {
        var success = true
        val file = File(Environment.getExternalStorageDirectory().toString() + File.separator + getAppFolderName())
        if (!file.exists()) {
            success = file.mkdir()
        }
        val projectDir = File(file.absolutePath + File.separator + getProjectFolderName())
        if (!projectDir.exists()) {
            success = (projectDir.mkdir())
        }
        val photoFolder = File(projectDir.absolutePath + File.separator + screenshotFolderName)
        if (!photoFolder.exists()) {
            success = (photoFolder.mkdir())
        }
        return if (!success) {
            Log.e(this.javaClass.simpleName, "Error when create folder ${photoFolder.absolutePath}")
            null
        } else {
            photoFolder
        }
    }

    /**
     * The same fixed name is used by the save path and both open paths, so all three agree on the
     * location.
     */
    private fun getAppFolderName(): String {
        return "Good Line"
    }

    private fun getProjectFolderName(): String {
        return "Talvelia"
    }
}

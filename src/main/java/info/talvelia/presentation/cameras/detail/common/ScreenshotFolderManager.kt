/*
 * Compresses a bitmap to JPEG, writes it to shared storage and returns the File it went to, or
 * null if any step fails. On Android 10 and later, saveImageToStorage inserts a MediaStore image
 * row under Pictures plus the app folder, reads back that row's file path and writes through the
 * content resolver. On older versions it builds a nested folder under the external storage root
 * and writes to it directly.
 */
package info.talvelia.presentation.cameras.detail.common

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import info.talvelia.common.logger.Log

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

open class ScreenshotFolderManager : IScreenshotFolderManager {
    override fun saveImageToStorage(
        context: Context,
        bitmap: Bitmap,
        dirName: String,
        fileName: String
    ): File? {

        val filepath: File
        val outputStream: OutputStream
        // On API 29 and later dirName is not used, and every image goes to the same Pictures
        // subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val path = Environment.DIRECTORY_PICTURES + File.separator + getAppFolderName()
            val resolver = context.contentResolver
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                put(MediaStore.MediaColumns.RELATIVE_PATH, path)
            }
            val imageUri = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            ) ?: return null
            // The DATA column supplies the path returned to the caller, while the bytes themselves
            // go through the resolver stream opened below.
            val realPath = getRealPathFromURI(context, imageUri) ?: return null
            filepath = File(realPath)
            outputStream = resolver.openOutputStream(imageUri)
                ?: return null
        } else {
            val screenshotFolder = initScreenshotFolder(dirName) ?: return null
            filepath = File(screenshotFolder, fileName)
            outputStream = FileOutputStream(filepath)
        }

        // use closes the stream even if compress throws; 90 is the JPEG quality on a 0 to 100
        // scale.
        outputStream.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
            it.flush()
        }
        return filepath
    }

    private fun getRealPathFromURI(context: Context, contentUri: Uri): String? {
        val cursor: Cursor? = context.contentResolver.query(contentUri, null, null, null, null)
        if (cursor != null) {
            // An item URI yields one row, which has to be the current row before DATA can be read.
            cursor.moveToFirst()
            val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
            cursor.close()
            return path
        }
        return null
    }

    @Deprecated(message = "Директорию нужно использовать только на версиях Android младше 10")
    private fun initScreenshotFolder(screenshotFolderName: String): File? {
        val appFolder =
            File(Environment.getExternalStorageDirectory().toString() + File.separator + getAppFolderName())
        var issuccess = true
        // mkdir creates only one level, so the app, project and screen folders are made in that
        // order, each inside the one before.
        if (!appFolder.exists()) {
            issuccess = appFolder.mkdir()
        }
        val folder =
            File(appFolder.absolutePath + File.separator + getProjectFolderName())
        if (!folder.exists()) {
            issuccess = folder.mkdir()
        }
        val dir =
            File(folder.absolutePath + File.separator + screenshotFolderName)
        if (!dir.exists()) {
            issuccess = dir.mkdir()
        }

        // Each mkdir overwrites issuccess, so this check reflects the last folder that had to be
        // created; if all three already exist it stays true.
        if (!issuccess) {
            Log.e(javaClass.simpleName, "Error when create folder ${dir.absolutePath}")
            return null
        }

        return dir
    }

    private fun getAppFolderName(): String {
        return "Example Vendor"
    }

    private fun getProjectFolderName(): String {
        return "Talvelia"
    }
}

/*
 * Saves a bitmap under a folder and file name, returning the file or null; failures may surface as
 * IOException.
 */
package info.talvelia.presentation.cameras.detail.common

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.IOException

interface IScreenshotFolderManager {
    @Throws(IOException::class)
    fun saveImageToStorage(
        context: Context,
        bitmap: Bitmap,
        dirName: String,
        fileName: String
    ): File?
}

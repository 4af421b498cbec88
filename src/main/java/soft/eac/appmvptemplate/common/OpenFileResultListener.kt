/*
 * Handles the activity result of a file-open request identified by requestId and hands callback a
 * one-element list of Tools.FileData, or null. It first reads through a stream opened from the
 * content resolver and falls back to a resolved real path; Tools.readFile receives provider and
 * config and reports the data through a lambda. The method returns false only for other request
 * codes; every result for requestId is consumed.
 */
package soft.eac.appmvptemplate.common

import android.app.Activity
import android.content.Intent

internal class OpenFileResultListener constructor(
    private val requestId: Int,
    private val callback: (data: List<Tools.FileData>?) -> Unit,
    private val provider: IPermissionAndResultProvider,
    private val config: Tools.Config,
) : IOnActivityResultListener {

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        if (requestCode != requestId) {
            // инорируем другие результаты
            return false
        }
        // A cancelled or empty result is still consumed and reported as null.
        if (resultCode != Activity.RESULT_OK || intent == null) {
            callback(null)
            return true
        }
        val fileUri = intent.data
        if (fileUri != null) {
            // Tools.appContext must be set before any result for requestId arrives, or an
            // IllegalStateException is thrown.
            val appContext = Tools.appContext
            if (appContext == null) {
                throw IllegalStateException("Context undefined")
            }
            val resolver = appContext.contentResolver

            // пробуем открыть поток
            Tools.openInputStream(fileUri, resolver)?.also { inStream ->
                Tools.readFile(provider, config, inStream) { data ->
                    val list = if (data != null) {
                        listOf(data)
                    } else {
                        null
                    }
                    callback.invoke(list)
                }
                // This return skips the real-path fallback once a stream opens, even if readFile
                // later reports null data.
                return true
            }
            Tools.getRealPath(fileUri, resolver)?.also { realPath ->
                Tools.readFile(provider, config, realPath) { data ->
                    val list = if (data != null) {
                        listOf(data)
                    } else {
                        null
                    }
                    callback.invoke(list)
                }
                return true
            }
        }
        // Reached when the Uri is null or neither a stream nor a real path could be obtained.
        callback.invoke(null)
        return true
    }
}

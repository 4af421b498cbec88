/*
 * Starts activities for a result, either by request code or with a callback that receives the
 * result code and data, and keeps the list of result listeners.
 */
package soft.eac.appmvptemplate.common

import android.content.Intent

interface IOnActivityResultProvider {
    fun runActivityForResult(intent: Intent, requestCode: Int): Boolean
    fun runActivityForResult(intent: Intent, call: (resultCode: Int, data: Intent?) -> Unit): Boolean
    fun getOnActivityResultListeners(): List<IOnActivityResultListener>
    fun addListener(l: IOnActivityResultListener): Boolean
    fun removeListener(l: IOnActivityResultListener): Boolean
    fun clearOnActivityResultListeners()
}

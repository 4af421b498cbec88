/*
 * Holds the MediaStore collection URI, projection and sort order that subclasses must set before
 * querying.
 */
package info.talvelia.common.filemanager

import android.net.Uri

abstract class ABaseDownloader {

    protected lateinit var collection: Uri

    protected lateinit var projection: Array<String>

    protected lateinit var sortOrder: String
}

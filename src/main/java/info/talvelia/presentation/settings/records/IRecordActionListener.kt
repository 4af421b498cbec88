/*
 * Callbacks for download, share and archive-shown actions on one RecordFile.
 */
package info.talvelia.presentation.settings.records

import info.talvelia.domain.models.data.RecordFile

interface IRecordActionListener {
    fun onDownload(record: RecordFile)
    fun onShare(record: RecordFile)
    fun onArchiveShowed(record: RecordFile)
}

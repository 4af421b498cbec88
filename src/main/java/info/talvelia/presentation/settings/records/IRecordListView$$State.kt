/*
 * Records each record-list view call as a Moxy command and passes it to every attached view. The
 * command's strategy decides whether it is kept for views that attach later. Every method runs in
 * the same order: build the command, call beforeApply, return if no view is attached, call each
 * view, then call afterApply. Only onComplete uses AddToEndSingleStrategy, so a view that attaches
 * or reattaches gets the latest camera and record list. The wait, download, onDownloadComplete and
 * onError calls use SkipStrategy and are lost when no view is attached.
 */
package info.talvelia.presentation.settings.records

import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.models.data.RecordFile
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultProvider
import java.io.File

class `IRecordListView$$State` : MvpViewState<IRecordListView>(), IRecordListView {

    override fun wait(flag: Boolean) {
        val command = WaitCommand(flag)
        // beforeApply runs before the view check, so the strategy sees the command even with no
        // view attached; under SkipStrategy nothing is queued.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        // Attached views get the call directly; the command's apply method is used only when Moxy
        // replays a queued command to a view.
        for (view in views) {
            view.wait(flag)
        }

        viewCommands.afterApply(command)
    }

    inner class WaitCommand internal constructor(val state: Boolean) :
        ViewCommand<IRecordListView>("wait", SkipStrategy::class.java) {
        override fun apply(view: IRecordListView) {
            view.wait(this.state)
        }
    }

    override fun onComplete(camera: Camera, records: List<RecordFile>) {
        val command = OnCompleteCommand(camera, records)
        // AddToEndSingleStrategy removes any earlier onComplete command from the queue and appends
        // this one, so only the newest camera and records are replayed.
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onComplete(camera, records)
        }

        viewCommands.afterApply(command)
    }

    inner class OnCompleteCommand internal constructor(val camera: Camera, val records: List<RecordFile>) :
        ViewCommand<IRecordListView>("onComplete", AddToEndSingleStrategy::class.java) {
        override fun apply(view: IRecordListView) {
            view.onComplete(this.camera, this.records)
        }
    }

    override fun download(url: String, fileName: String, permissionProvider: IOnRequestPermissionsResultProvider?) {
        val command = DownloadCommand(url, fileName, permissionProvider)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.download(url, fileName, permissionProvider)
        }

        viewCommands.afterApply(command)
    }

    inner class DownloadCommand internal constructor(val url: String, val fileName: String, val permissionProvider: IOnRequestPermissionsResultProvider?) :
        ViewCommand<IRecordListView>("download", SkipStrategy::class.java) {
        override fun apply(view: IRecordListView) {
            view.download(this.url, this.fileName, this.permissionProvider)
        }
    }

    override fun download(url: String) {
        // This command shares the tag "download" with DownloadCommand, but under SkipStrategy
        // neither is queued, so the shared tag never makes one replace the other.
        val command = Download1Command(url)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.download(url)
        }

        viewCommands.afterApply(command)
    }

    inner class Download1Command internal constructor(val url: String) :
        ViewCommand<IRecordListView>("download", SkipStrategy::class.java) {
        override fun apply(view: IRecordListView) {
            view.download(this.url)
        }
    }

    override fun onDownloadComplete(file: File) {
        val command = OnDownloadCompleteCommand(file)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onDownloadComplete(file)
        }

        viewCommands.afterApply(command)
    }

    inner class OnDownloadCompleteCommand internal constructor(val file: File) :
        ViewCommand<IRecordListView>("onDownloadComplete", SkipStrategy::class.java) {
        override fun apply(view: IRecordListView) {
            view.onDownloadComplete(this.file)
        }
    }

    override fun onError(message: String) {
        val command = OnErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onError(message)
        }

        viewCommands.afterApply(command)
    }

    inner class OnErrorCommand internal constructor(val message: String) :
        ViewCommand<IRecordListView>("onError", SkipStrategy::class.java) {
        override fun apply(view: IRecordListView) {
            view.onError(this.message)
        }
    }

}

/*
 * Declares the callbacks a download screen receives: a wait indicator, completion with the saved
 * file, error text, and download requests with an optional permission-result provider.
 */
package info.talvelia.presentation.common

import java.io.File

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultProvider

/**
 * With SkipStrategy, Moxy does not keep these commands for a view that attaches later.
 */
@StateStrategyType(value = SkipStrategy::class)
interface IDownloadListView : MvpView {
    fun wait(state: Boolean)
    fun onDownloadComplete(file: File)
    fun onError(message: String)
    fun download(url: String)
    fun download(url: String, fileName: String, permissionProvider: IOnRequestPermissionsResultProvider?)
}

/*
 * Gives Moxy a new IArchiveCameraView$$State as the viewState for ArchiveCameraPresenter.
 */
package info.talvelia.presentation.cameras.detail.archive

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ArchiveCameraPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `IArchiveCameraView$$State`()
    }
}

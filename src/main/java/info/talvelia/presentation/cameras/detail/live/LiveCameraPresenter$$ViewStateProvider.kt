/*
 * Supplies Moxy with a new ILiveCameraView$$State each time a view state is requested for
 * LiveCameraPresenter.
 */
package info.talvelia.presentation.cameras.detail.live

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `LiveCameraPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ILiveCameraView$$State`()
    }
}

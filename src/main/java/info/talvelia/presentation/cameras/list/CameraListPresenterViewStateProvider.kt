/*
 * Gives Moxy a new ICameraListView$$State that holds the view commands of CameraListPresenter.
 */
package info.talvelia.presentation.cameras.list

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CameraListPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ICameraListView$$State`()
    }
}

package info.talvelia.presentation.cameras.list

import info.talvelia.presentation.cameras.IDoorOpeningView
import info.talvelia.presentation.common.list.IListView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * With SkipStrategy, commands sent while no view is attached are dropped, not replayed later.
 */
@StateStrategyType(SkipStrategy::class)
interface ICameraListView : IListView<CameraListItem>, IDoorOpeningView {

    fun checkIntercomPermissions()

    /**
     * Update the view mode icon
     * @param isCompact true if compact mode is on
     */
    fun updateViewModeIcon(isCompact: Boolean)
}

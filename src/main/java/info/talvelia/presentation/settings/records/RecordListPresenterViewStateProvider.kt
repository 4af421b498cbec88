/*
 * Supplies Moxy with a fresh IRecordListView state object as this presenter's view state.
 */
package info.talvelia.presentation.settings.records

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `RecordListPresenter$$ViewStateProvider` : ViewStateProvider(){
    override fun getViewState(): MvpViewState<out MvpView> = `IRecordListView$$State`()
}

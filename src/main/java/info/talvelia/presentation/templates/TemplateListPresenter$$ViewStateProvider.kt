/*
 * Gives Moxy a new ITemplateListView$$State to queue and replay this presenter's view commands.
 */
package info.talvelia.presentation.templates

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TemplateListPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ITemplateListView$$State`()
    }
}

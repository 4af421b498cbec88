/*
 * Contract the event list presenter talks to, covering busy state, camera and event page results,
 * sharing, messages and single-event updates, all kept by Moxy as the latest call of each kind for
 * replay.
 */
package info.talvelia.presentation.events

import info.talvelia.domain.models.data.CamEvent
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.models.rest.ResponsePage
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

// события
@StateStrategyType(AddToEndSingleStrategy::class)
interface IEventListView : MvpView {

    fun wait(state: Boolean)

    fun onCamsComplete(cams: MutableList<Camera>)

    fun onPageComplete(page: ResponsePage<CamEvent>)

    fun onShare(link: String)

    fun onMessage(message: String?)

    // обновить данные по событию
    fun onHidden(event: CamEvent)
}

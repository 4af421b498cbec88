/*
 * Drives the event list screen: on first attach it fetches cameras, keeps only intercoms and sends
 * them to the view, and each loadEvents call fetches one event page and delivers it between
 * busy-indicator updates. Both requests run through safeRequest from the base presenter.
 */
package info.talvelia.presentation.events

import info.talvelia.domain.repositories.cameras.ICameraRepository
import info.talvelia.domain.repositories.events.EventsRepository
import info.talvelia.presentation.common.ABasePresenter
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import moxy.InjectViewState
import moxy.presenterScope

@InjectViewState
class EventListPresenter @Inject constructor(
    private val eventsRepository: EventsRepository,
    private val cameraRepository: ICameraRepository
) : ABasePresenter<IEventListView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadCams()
    }

    /**
     * Page size is fixed at 30, and wait(false) is sent only after the page has reached the view.
     */
    fun loadEvents(cameraId: Long = 0, pageIndex: Int = 1, endDate: Date? = null): Job = safeRequest {
        viewState.wait(true)
        val page = eventsRepository.getEvents(cameraId, pageIndex, 30, endDate)
        viewState.onPageComplete(page)
        viewState.wait(false)
    }

    private fun loadCams() = safeRequest {
        val cams = cameraRepository.getCameras().filter { it.isIntercom }
        viewState.onCamsComplete(cams.toMutableList())
    }
}

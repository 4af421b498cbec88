/*
 * Shows a paged list of camera events under date headers, with a row of chips that filter the list
 * by camera. The presenter first calls onCamsComplete, which builds the chips and requests the
 * first page. Each onPageComplete passes the page through prepare, which mixes header strings in
 * with the events. The adapter data is then replaced or appended, depending on whether lastPage is
 * null. onRefresh and chip clicks reset lastPage and the header state before reloading,
 * onScrollDown asks for the next page, and tapping an event can open the camera archive just
 * before the event's start.
 */
package info.talvelia.presentation.events

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.Space
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import dagger.android.support.AndroidSupportInjection
import info.talvelia.R
import info.talvelia.common.extensions.dayOfMonth
import info.talvelia.common.extensions.hour24
import info.talvelia.common.extensions.millisecond
import info.talvelia.common.extensions.minute
import info.talvelia.common.extensions.month
import info.talvelia.common.extensions.requireLocalizedMessage
import info.talvelia.common.extensions.second
import info.talvelia.common.extensions.year
import info.talvelia.common.utils.ConvertHelper
import info.talvelia.databinding.FragmentEventListBinding
import info.talvelia.domain.models.data.CamEvent
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.models.rest.ResponsePage
import info.talvelia.presentation.cameras.detail.archive.ArchiveCameraActivity
import info.talvelia.presentation.common.layout.LayoutUtils
import info.talvelia.presentation.common.list.ABaseListFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultProvider
import soft.eac.appmvptemplate.tools.StickyHeaderDecor

class EventListFragment : ABaseListFragment<Any, RecyclerView.ViewHolder>(FragmentEventListBinding::class.java, R.id.rvList, R.id.srLayout), IEventListView {

    companion object {
        /**
         * Puts the camera and event id into the arguments; getCamera later reads the camera back
         * from ARG_CAMERA.
         */
        fun create(camera: Camera?, eventId: Long = 0): EventListFragment {
            val fragment = EventListFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_CAMERA, camera)
            bundle.putLong(ARG_EVENT_ID, eventId)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Read anew on every access, so "today" and "yesterday" are judged against the current clock.
         */
        private val now: Calendar
            get() = Calendar.getInstance()

        /**
         * True only for the same year, month and day as the current clock in the default time
         * zone; null is never today.
         */
        fun isToday(date: Date?): Boolean {
            if (date == null) return false
            val cal = Calendar.getInstance()
            cal.time = date
            val current = now
            return current.year() == cal.year() && current.month() == cal.month() && current.dayOfMonth() == cal.dayOfMonth()
        }

        fun isYesterday(date: Date?): Boolean {
            if (date == null) return false
            // time passed since midnight of the current day
            val current = now
            val base = current.hour24() * 3600 * 1000 + current.minute() * 60 * 1000 + current.second() * 1000 + current.millisecond()
            val result = current.time.time - date.time
            // The date is yesterday when it lies more than base and at most base plus one day
            // before now. At 01:30:00.000, base is 5,400,000: an event 6,000,000 ms ago qualifies,
            // while one exactly 5,400,000 ms ago, at midnight, does not and is handled by isToday.
            // A future date gives a negative result and fails.
            return base + 1 <= result && result <= base + 86400 * 1000
        }

        /**
         * Compares year, month and day of month, so only the same calendar day gives 0. A
         * null date counts as day 0, so the first dated event always differs from a null
         * lastEventDay.
         */
        fun getDayDiff(d1: Date?, d2: Date?): Int {
            return dayKey(d1) - dayKey(d2)
        }

        /**
         * Month and day each stay below 100, so two different days never share a key.
         */
        private fun dayKey(date: Date?): Int {
            if (date == null) return 0
            val cal = Calendar.getInstance()
            cal.time = date
            return cal.year() * 10000 + cal.month() * 100 + cal.dayOfMonth()
        }

        fun dayOfMonth(date: Date?): Int {
            if (date == null) return 0
            val cal = Calendar.getInstance()
            cal.time = date
            return cal.dayOfMonth()
        }

        /**
         * Lives in the companion, so all fragments share it; onDetach removes every pending
         * callback and message on it.
         */
        private val handler: Handler = Handler()
        private const val ARG_CAMERA = "ARG_CAMERA"
        private const val ARG_EVENT_ID = "ARG_EVENT_ID"

        private const val VAL_GRID_UNDEFINED = 0
        private const val VAL_GRID_ON = 2
    }

    /**
     * Header state that prepare carries across pages: once the today or yesterday header is
     * emitted it is not repeated, and lastEventDay holds the day of the last dated header.
     * onRefresh resets all of these.
     */
    private var hasToday = false
    private var hasYesterday = false
    private var lastEventDay: Date? = null
    /**
     * Null means the next page replaces the adapter data instead of being appended; otherwise its
     * page number is the base for the next request.
     */
    private var lastPage: ResponsePage<CamEvent>? = null
    private val binding: FragmentEventListBinding
        get() = super.getViewBinding() as FragmentEventListBinding
    private var menu: Menu? = null

    override fun showLoadingProgress(show: Boolean) {
        wait(show)
    }

    private var cams: List<Camera>? = null

    /**
     * Filled by Dagger in inject(); providePresenter hands this same instance to moxy, and the
     * presenters binder assigns it back.
     */
    @Inject
    @InjectPresenter
    lateinit var presenter: EventListPresenter

    /**
     * The camera chosen by a chip; while it is null, the camera from the arguments is used for
     * paging.
     */
    private var camera: Camera? = null
    private var endDate: Date? = null

    @ProvidePresenter
    fun providePresenter(): EventListPresenter {
        return presenter
    }

    override fun hasScrollTool(): Boolean {
        return true
    }

    override fun inject() {
        AndroidSupportInjection.inject(this)
    }


    private val titleDecorator = StickyHeaderDecor(EventHeader::class.java, 1000L, 500L)

    /**
     * Grid mode is read once, when the adapter is built.
     */
    override val adapter = EventListAdapter(isGridModeActive(), object : IEventActionListener {

        override fun onAction(event: CamEvent) {
            try {
                // Matches the chip camera's camId string against the event's numeric cameraId. A
                // missing camera throws, and the catch turns the message into a toast.
                val camera = cams?.firstOrNull { it.camId == event.cameraId.toString() } ?: throw IllegalStateException("CamEvent with id=${event.id} must contain a camera.")
                val context = getContext()
                // Only door-open and missed-call events on a camera with an archive open anything;
                // other taps do nothing.
                if ((event.isOpenDoor || event.isMissedCall) && camera.hasArchive() && context != null)
                    // Start time is the event start minus the offset ConvertHelper gives for the
                    // camera's time zone, minus 5000 ms, so playback begins five seconds before
                    // the event.
                    ArchiveCameraActivity.openArchive(context, event.cameraId.toString(), event.startDate.time - ConvertHelper.getOffsetForUTCTimeZone(camera.timeZone) - 5000)
            } catch (e: Exception) {
                toast(e.requireLocalizedMessage())
                e.printStackTrace()
            }
        }
    })
    private var isGridMode: Int = VAL_GRID_UNDEFINED

    private val format = SimpleDateFormat("dd.MM.yyyy", Locale.US)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        binding.rvList.addItemDecoration(titleDecorator)
        val activity = getActivity()
        if (activity is IOnRequestPermissionsResultProvider) {
            permissionProvider = activity
        }
        // After each layout pass, scrolls the chip strip so the selected chip sits 20 px from the
        // left edge, or back to the start if none is selected. For example, a chip whose left is
        // 300 gives scrollX 280.
        binding.hsvCams.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            val chip = binding.llTabContainer.children
                    .firstOrNull { it is Chip && it.isSelected }
            val px = 20
            val scrollX = chip?.let { it.left - px } ?: 0
            (v as HorizontalScrollView).smoothScrollTo(scrollX, 0)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // Drops any items put in the menu and keeps a reference to it.
        menu.clear()
        this.menu = menu
    }

    override fun onDetach() {
        handler.removeCallbacksAndMessages(null)
        super.onDetach()
    }

    override fun onRefresh() {
        // Reset first so prepare starts its headers afresh and onPageComplete replaces the data
        // instead of appending.
        lastPage = null
        hasToday = false
        lastEventDay = null
        hasYesterday = false
        // lastPage was just cleared, so this always requests page 1; id 0 is sent when neither a
        // chip nor the arguments give a camera.
        presenter.loadEvents((camera ?: getCamera())?.id ?: 0, (lastPage?.page ?: 0) + 1, endDate)
        binding.srLayout.isRefreshing = false
    }

    override fun onScrollDown() {
        super.onScrollDown()
        val page = lastPage
        // Without a finished first page there is no next page number, so the scroll is released
        // and nothing is requested.
        if (page == null) {
            releaseScroll()
            return
        }
        // With no chip chosen yet the list is the one the screen opened with (all cameras or its camera).
        presenter.loadEvents((camera ?: getCamera())?.id ?: 0, page.page + 1, endDate)
    }

    override fun provideAdapter(): EventListAdapter {
        return adapter
    }

    override fun provideLayoutManager(): GridLayoutManager {
        // Two columns; the lookup decides how many of them each row spans.
        val grid = GridLayoutManager(getContext(), 2)
        grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemViewType = adapter.getItemViewType(position)
                // view types 0 and 2 always take the whole row
                if (itemViewType == 0 || itemViewType == 2) {
                    return 2
                }
                // Other rows take one column in grid mode and the whole row otherwise.
                return if (isGridModeActive()) 1 else 2
            }
        }
        return grid
    }

    override fun wait(state: Boolean) {
        setRefreshing(state)
    }

    private var permissionProvider: IOnRequestPermissionsResultProvider? = null

    /**
     * Changes the passed list itself: with more than one camera, an all-cameras entry with camId
     * "0" is inserted first. A single camera is always marked selected; with several, only the
     * ones whose camId matches the chosen camera are.
     */
    override fun onCamsComplete(cams: MutableList<Camera>) {
        this.cams = cams
        val context = getContext() ?: return
        binding.llTabContainer.removeAllViews()

        if (cams.isNotEmpty()) {
            if (cams.size > 1) {
                val startAllCamera = Camera("0", context.getString(R.string.all_cameras))
                cams.add(0, startAllCamera)
                for (camera in cams) {
                    if ((camera.camId == this.camera?.camId.toString())) {
                        camera.selected = true
                    }
                }
            } else {
                cams.first().selected = true
            }
        }
        for (camera in cams) {
            // Puts an 8 dp gap between chips, never before the first.
            if (binding.llTabContainer.childCount > 0) {
                val length = LayoutUtils.dp2px(8F)
                val space = Space(context).apply { layoutParams = ViewGroup.LayoutParams(length, ViewGroup.LayoutParams.WRAP_CONTENT) }
                binding.llTabContainer.addView(space)
            }
            val tab = with(layoutInflater.inflate(R.layout.filter_chip, binding.llTabContainer, false)) {
                this as Chip
                text = camera.shortName
                isSelected = camera.selected
                // The tag holds the chip's Camera; the click handler and selectFilter read it back
                // from there.
                tag = camera
                setOnClickListener {
                    if (it is Chip) {
                        selectFilter(it)
                        val tagCamera = it.tag as Camera
                        // A click on the camera already in use only reselects its chip; a
                        // different camera resets and reloads the list.
                        if (this@EventListFragment.camera != tagCamera) {
                            this@EventListFragment.camera = tagCamera
                            onRefresh()
                        }
                    }
                }
                this
            }

            binding.llTabContainer.addView(tab)
        }

        // The strip only appears when there is a choice, that is when the all-cameras entry was
        // added.
        binding.hsvCams.visibility = if (cams.size > 1) View.VISIBLE else View.GONE

        // Clearing lastPage makes the coming first page replace the adapter data.
        lastPage = null
        if (adapter.itemCount > 0) {
            adapter.notifyDataSetChanged()
        }

        // This first load uses the camera from the arguments, or id 0 when there is none, not a
        // chip choice.
        presenter.loadEvents(getCamera()?.id ?: 0)
    }

    override fun onPageComplete(page: ResponsePage<CamEvent>) {
        // Later pages are prepared and appended item by item. The first page after a reset
        // replaces the data and drops cached sticky headers.
        lastPage?.let {
            // Headers continue from the state of earlier pages, so a day already headed is not
            // headed again.
            val events = prepare(page.data)
            if (events.isNotEmpty()) {
                if (events.isNotEmpty()) {
                    releaseScroll()
                }
                adapter.add2EndAll(events)
            }
            lastPage = page
        } ?: run {
            lastPage = page
            prepare(page.data).let {
                titleDecorator.clearCache()
                if (it.isNotEmpty()) {
                    releaseScroll()
                }
                adapter.setData(it)
            }
        }
    }

    override fun onShare(link: String) {
        // Sends the link as plain text with ACTION_SEND; any exception, such as no activity
        // handling it, is printed and shown through onError.
        val context = getContext() ?: return
        try {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, link)
            sendIntent.type = "text/plain"
            context.startActivity(sendIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            onError(e.localizedMessage ?: e.message ?: "")
        }
    }

    fun onError(message: String) {
        showToast("Ошибка: $message")
    }

    override fun onMessage(message: String?) = showToast(message.orEmpty())

    private fun isGridModeActive() = isGridMode == VAL_GRID_ON

    override fun onHidden(event: CamEvent) {
        // The returned index is treated as the event's old position, so after removal the row at
        // that index is the one that followed it.
        val index = adapter.remove(event)
        // A header string directly above the removed event is removed as well when no event
        // follows it. index > 0 skips the first row, which has nothing above it.
        if (index > 0 && adapter.getData()[index - 1] is String &&
                (index >= adapter.getData().size || adapter.getData()[index] !is CamEvent)) {
            if (adapter.remove(index - 1)) {
                titleDecorator.clearCache()
            }
        }
    }

    /**
     * On a fresh state, events from now, now, two days ago, two days ago and three days ago give:
     * today header, event, event, dated header, event, event, dated header, event. Dated headers
     * use the dd.MM.yyyy pattern.
     */
    private fun prepare(events: List<CamEvent>?): List<Any> {
        val result = ArrayList<Any>()
        events?.let {
            for (event in it) {
                val dateTime = event.startDate
                if (isToday(dateTime)) {
                    if (!hasToday) {
                        hasToday = true
                        result.add("Сегодня")
                    }
                } else if (isYesterday(dateTime)) {
                    if (!hasYesterday) {
                        hasYesterday = true
                        result.add("Вчера")
                    }
                } else if (getDayDiff(dateTime, lastEventDay) != 0) {
                    lastEventDay = dateTime
                    result.add(format.format(dateTime))
                }
                result.add(event)
            }
        }
        return result
    }

    /**
     * Null lists count as empty; the result is a new list with A's items followed by B's.
     */
    private fun concat(eventsA: List<CamEvent>?, eventsB: List<CamEvent>?): List<CamEvent> {
        val result = ArrayList<CamEvent>()
        eventsA?.let { result.addAll(it) }
        eventsB?.let { result.addAll(it) }
        return result
    }

    /**
     * Leaves only the given chip selected and copies each chip's state into the Camera held in its
     * tag.
     */
    private fun selectFilter(view: Chip) {
        LayoutUtils.getAllChildren(binding.llTabContainer, Chip::class.java).forEach {
            it.isSelected = (it == view)
            (it.tag as Camera).selected = it.isSelected
            it.tag = it.tag
        }
    }

    private fun getCamera(): Camera? {
        // Null when no arguments were set or no camera was put in them.
        return arguments?.getParcelable(ARG_CAMERA)
    }
}

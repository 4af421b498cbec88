/*
 * Shows a camera's recordings as a list or a two-column grid, grouped under day headers, and hands
 * sharing, downloading and archive playback to intents, the presenter and a FileDownloader. Moxy
 * injects the presenter, and initCamera asks it to load records. Its onComplete callback flattens
 * them with prepare into a mixed list of header strings and RecordFile items for the adapter. Grid
 * mode is cached in a field, read from StorageUtils on first use, and pushed together to the span
 * lookup, the adapter and the menu items. A finished download arrives in onDownloadComplete, which
 * offers to open the file through FileProvider.
 */
package info.talvelia.presentation.settings.records

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.android.support.AndroidSupportInjection
import info.talvelia.R
import info.talvelia.common.filemanager.FileDownloader
import info.talvelia.common.utils.ConvertHelper
import info.talvelia.common.utils.StorageUtils
import info.talvelia.databinding.FragmentRecordListBinding
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.models.data.RecordFile
import info.talvelia.presentation.cameras.detail.archive.ArchiveCameraActivity
import info.talvelia.presentation.common.actions.Action
import info.talvelia.presentation.common.activities.ABaseActivity
import info.talvelia.presentation.events.EventHeader
import info.talvelia.presentation.events.EventListFragment
import info.talvelia.presentation.settings.ASettingsListFragment
import info.talvelia.presentation.settings.ICamSettingsView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultProvider
import soft.eac.appmvptemplate.tools.ABaseListAdapter
import soft.eac.appmvptemplate.tools.StickyHeaderDecor

class RecordListFragment : ASettingsListFragment<Any, RecyclerView.ViewHolder>(
    FragmentRecordListBinding::class.java,
    R.id.rvList,
    R.id.swipeToRefresh
), IRecordListView {

    companion object {

        /**
         * Three-state grid flag where UNDEFINED means storage has not been read yet; isGridMode
         * and setGridMode rely on the ordering 0 < 1 < 2.
         */
        const val VAL_GRID_UNDEFINED = 0
        const val VAL_GRID_OFF = 1
        const val VAL_GRID_ON = 2
        const val KEY_IS_GREED_MODE = "KEY_RECORDS_VIEW_IS_GREED_MODE"

        /**
         * The camera is passed in the arguments bundle built by ASettingsListFragment.buildArgs,
         * not through a constructor.
         */
        public fun create(selectedCamera: Camera): RecordListFragment {
            val result = RecordListFragment()
            result.arguments = ASettingsListFragment.buildArgs(selectedCamera)
            return result
        }
    }

    @InjectPresenter
    @Inject
    lateinit var presenter: RecordListPresenter

    @ProvidePresenter
    fun providePresenter() = presenter

    /**
     * Set in onViewCreated only when the hosting activity implements the interface; otherwise it
     * stays null and is passed on as null to the presenter and the downloader.
     */
    var permissionProvider: IOnRequestPermissionsResultProvider? = null

    /**
     * Per-load state for prepare; onComplete resets all three before each pass so that a previous
     * load cannot suppress headers.
     */
    private var hasToday = false
    private var hasYesterday = false
    private var lastEventDay: Date? = null
    private lateinit var menu: Menu

    /**
     * Sticky-header decoration keyed on EventHeader view holders; onComplete clears its cache for
     * every new data set.
     */
    private val titleDecorator = StickyHeaderDecor<EventHeader>(EventHeader::class.java, 1000L, 500L)
    /**
     * Created lazily, so its starting grid flag is whatever isGridModeActive returns on first
     * access; later switches go through setGridModeActive.
     */
    override val adapter by lazy {
        RecordListAdapter(isGridModeActive(), object : IRecordActionListener {
            override fun onShare(record: RecordFile) {
                context?.let {
                    // Records without a URL are ignored; otherwise the URL is sent as plain text
                    // through an ACTION_SEND intent, and any failure, such as no matching
                    // activity, is reported through onError.
                    val url = record.url ?: return
                    try {
                        // Create the text message with a string
                        val whatsappIntent = Intent(Intent.ACTION_SEND).apply {
                            putExtra(Intent.EXTRA_TEXT, url)
                            type = "text/plain"
                        }
                        it.startActivity(whatsappIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        onError(e.localizedMessage ?: e.message ?: "")
                    }
                }
            }

            override fun onDownload(record: RecordFile) {
                context?.let {
                    record.apply {
                        // registerReceiver is called before the presenter is asked to fetch the
                        // video, and onDetach undoes it.
                        downloader.registerReceiver()
                        presenter.onShortVideo(this, permissionProvider)
                    }
                }
            }

            override fun onArchiveShowed(record: RecordFile) {
                context?.let {
                    // Opens the archive only for cameras that report one; the start time in
                    // milliseconds, or 0 when it is missing, is shifted by ConvertHelper's offset
                    // for the camera's time zone.
                    val camera = record.camera
                    if (camera != null && camera.hasArchive()) {
                        ArchiveCameraActivity.openArchive(
                            it,
                            record.cameraId.toString(), (record.started?.time ?: 0) - ConvertHelper.getOffsetForUTCTimeZone(camera.timeZone)
                        )
                    }
                }
            }
        }
        )
    }

    /**
     * Lazy and built from requireContext, so it must first be touched while the fragment is
     * attached; completions and errors come back to this fragment's onDownloadComplete and
     * onError.
     */
    internal val downloader: FileDownloader by lazy {
        FileDownloader.Builder(requireContext())
            .setComplete(this::onDownloadComplete)
            .setError(this::onError)
            .build()
    }

    private val binding
        get() = viewBinding as FragmentRecordListBinding

    /**
     * Fixed dd.MM.yyyy pattern, used for headers of days other than the two named ones.
     */
    private val format = SimpleDateFormat("dd.MM.yyyy", Locale.US)

    override fun inject() {
        AndroidSupportInjection.inject(this)
    }

    override fun provideAdapter(): ABaseListAdapter<RecyclerView.ViewHolder, Any> = adapter
    private var isGridMode: Int = VAL_GRID_UNDEFINED

    override fun provideLayoutManager(): RecyclerView.LayoutManager {
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // View types 0 and 2 always span both columns; other items take one column only in
                // grid mode, so list mode renders every row at full width.
                return if (adapter.getItemViewType(position) == 0 || adapter.getItemViewType(position) == 2 || !isGridModeActive()) {
                    2
                } else {
                    1
                }
            }
        }
        return layoutManager
    }

    private fun isGridMode(): Int {
        // Storage is read only while the cached value is still UNDEFINED; after that the field
        // answers on its own.
        if (isGridMode < VAL_GRID_OFF) isGridMode = StorageUtils.getGreedMode()
        return isGridMode
    }

    private fun setGridMode(value: Int) {
        isGridMode = value
        // UNDEFINED is never written to storage, so resetting the field only forces a fresh read
        // next time.
        if (value > VAL_GRID_UNDEFINED) {
            StorageUtils.setGreedMode(value)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must implement ICamSettingsView, or this throws IllegalStateException; a
        // matching host is told to show its camera selector.
        setHasOptionsMenu(true)

        (activity as? ICamSettingsView
            ?: throw IllegalStateException("Need root object on type: ICamSettingsView")).showCamSelector(true)

        binding.rvList.addItemDecoration(titleDecorator)

        activity?.let {
            if (it is IOnRequestPermissionsResultProvider) {
                permissionProvider = it
            }
        }
    }

    override fun initCamera(camera: Camera) {
        super.initCamera(camera)
        presenter.loadRecords(camera)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears earlier items before inflating, then stores the menu so visualByGridModeActive
        // can toggle it; that method needs this to have run first.
        menu.clear()
        inflater.inflate(R.menu.events_menu, menu)
        this.menu = menu
        visualByGridModeActive(isGridModeActive())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.miListModeGrid -> {
                setGridModeActive(true)
                true
            }
            R.id.miListModeSingle -> {
                setGridModeActive(false)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun isInitToolbarDefault(): Boolean {
        return false
    }

    /**
     * Pairs with the registerReceiver call in onDownload.
     */
    override fun onDetach() {
        downloader.unregisterReceiver()
        super.onDetach()
    }

    /**
     * Clears the presenter's records for the current camera, then reloads them through initCamera,
     * which calls presenter.loadRecords.
     */
    override fun onRefresh() {
        presenter.clearRecords(selectedCamera)
        initCamera(selectedCamera)
    }

    private fun isGridModeActive(): Boolean {
        return isGridMode() == VAL_GRID_ON
    }

    /**
     * Updates the persisted flag, the menu items and the adapter's layout in turn, then rebinds
     * everything because the span and look of every row can change.
     */
    private fun setGridModeActive(value: Boolean) {
        setGridMode(if (value) VAL_GRID_ON else VAL_GRID_OFF)
        visualByGridModeActive(value)
        adapter.isGridMode = value
        adapter.notifyDataSetChanged()
    }

    /**
     * Only the button for the inactive mode is visible: in grid mode the single-list item shows,
     * and the other way round.
     */
    private fun visualByGridModeActive(value: Boolean) {
        this.menu.findItem(R.id.miListModeSingle).isVisible = value
        this.menu.findItem(R.id.miListModeGrid).isVisible = !value
    }

    override fun onComplete(camera: Camera, records: List<RecordFile>) {
        hasToday = false
        lastEventDay = null
        hasYesterday = false
        val res = prepare(records)
        // The decorator cache is cleared before the new data is set, since header positions can
        // change with each load.
        titleDecorator.clearCache()
        adapter.setData(res)
        setRefreshing(false)
    }

    /**
     * Walks the records in their given order and puts a header string before the first record of
     * each group. This is one label for today, one for yesterday, and a formatted date whenever
     * getDayDiff between the record and the last dated header is non-zero. For example, if isToday
     * holds for r1 and r2 and isYesterday holds for r3, the result is [today label, r1, r2,
     * yesterday label, r3]. A null list gives an empty result.
     */
    private fun prepare(records: List<RecordFile>?): MutableList<Any> {
        val result = mutableListOf<Any>()
        records?.forEach {
            val started = it.started
            when {
                EventListFragment.isToday(started) -> {
                    if (!hasToday) {
                        hasToday = true
                        result += "Сегодня"
                    }
                }
                EventListFragment.isYesterday(started) -> {
                    if (!hasYesterday) {
                        hasYesterday = true
                        result += "Вчера"
                    }
                }
                // lastEventDay changes only here, so records from today and yesterday never affect
                // when a dated header appears.
                EventListFragment.getDayDiff(started, lastEventDay) != 0 -> {
                    lastEventDay = started
                    result += format.format(started)
                }
            }
            // Every record is appended whether or not it got a header, so the output holds all
            // input records.
            result += it
        }
        return result
    }


    override fun onError(message: String) {
        showToast(message)
    }

    /**
     * Called by the presenter; the permission provider is passed through unchanged to the in-app
     * downloader.
     */
    override fun download(url: String, fileName: String, permissionProvider: IOnRequestPermissionsResultProvider?) {
        downloader.download(url, fileName, permissionProvider)
    }

    /**
     * Alternative path that hands the URL to FileDownloader.downloadFromBrowser instead of the
     * in-app downloader.
     */
    override fun download(url: String) {
        context?.let { FileDownloader.downloadFromBrowser(it, url) }
    }

    override fun onDownloadComplete(file: File) {
        context?.let { context ->
            showSnack("Загрузка ${file.name} завершена", object : Action {
                override val buttonText: String
                    get() = "Открыть"

                override fun execute() {
                    try {
                        // The authority is the package name plus ".provider", so it must match the
                        // FileProvider declared for the app. Read permission is granted so the
                        // viewer can open the content URI, and any failure, including having no
                        // video viewer, shows a toast.
                        val photoURI = FileProvider.getUriForFile(context, context.packageName + ".provider", file)

                        val viewIntent = Intent(Intent.ACTION_VIEW).apply {
                            setDataAndType(photoURI, "video/*")
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        context.startActivity(viewIntent)

                    } catch (e: Exception) {
                        e.printStackTrace()
                        showToast("Нет подходящего приложения")
                    }
                }
            })
        }
    }

    override fun showLoadingProgress(show: Boolean) {
        (activity as? ABaseActivity)?.showLoadingProgress(show)
        // Hiding progress also stops the swipe-to-refresh spinner; the activity indicator changes
        // only if the host is an ABaseActivity.
        if (!show) setRefreshing(false)
    }

    /**
     * Drives only the swipe-to-refresh indicator.
     */
    override fun wait(state: Boolean) {
        setRefreshing(state)
    }
}

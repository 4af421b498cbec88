/*
 * Renders one card in a list or grid for a camera event, a recorded file or a publication. Each
 * bind overload resets the shared card state and then fills it. Every bind calls changeMode first,
 * because the title, time and isWarning setters read isGridMode to pick which view of each pair
 * (suffix 1 for list, 2 for grid) to fill and which to hide. The property setters each write their
 * view and set its visibility from the value, so the binds only assign properties. Taps on the
 * image and container are passed on to llMessage or ivMore, and the options icon shows either the
 * shared popup or one built for each record bind.
 */
package info.talvelia.presentation.events

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

import com.bumptech.glide.Glide

import info.talvelia.R
import info.talvelia.databinding.CameraEventViewBinding
import info.talvelia.domain.models.data.CamEvent
import info.talvelia.domain.models.data.PublicationRecord
import info.talvelia.domain.models.data.RecordFile
import info.talvelia.presentation.common.layout.LayoutUtils
import info.talvelia.presentation.settings.records.IRecordActionListener

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import soft.eac.appmvptemplate.views.ABaseView

class CameraEventView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ABaseView(CameraEventViewBinding::class.java, context, attrs, defStyleAttr) {
    /**
     * Narrows the base binding to CameraEventViewBinding so viewBinding exposes this layout's
     * views; the cast depends on the binding class passed to ABaseView above.
     */
    override fun getViewBinding() = super.getViewBinding() as CameraEventViewBinding


    companion object {
        private val format = SimpleDateFormat("HH:mm", Locale.US)
        /**
         * Formats a date as zero-padded 24-hour hours and minutes, so 9:05 in the evening gives
         * "21:05". A null date gives empty text, which the time setter then hides. This single
         * formatter is shared by every caller, including DomofonEventView.
         */
        fun timeFormat(date: Date?): String {
            return if(date == null) ""
            else format.format(date) ?: ""
        }
        /**
         * Background of the message strip for online events, applied in bind(event).
         */
        private val GREEN_MESSAGE = Color.parseColor("#C0077734")
        private val RED_MESSAGE = Color.parseColor("#C0770707")
        private val BLACK_MESSAGE = Color.parseColor("#C0000000")

        /**
         * Item ids for the popup menus; MI_ARCHIVE is used only by the popup that bind(record)
         * builds.
         */
        private const val MI_HIDE_EVENT = 1
        private const val MI_REMOVE_PUBLICATION = 2
        private const val MI_ARCHIVE = 3
    }

    /**
     * Sends outside click listeners to the message strip rather than the whole card. Every bind
     * clears llMessage's listener, so a listener must be set again after each bind.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        viewBinding.llMessage.setOnClickListener(l)
    }
    /**
     * Opens or closes the tools roller exactly as a tap on the arrow would, including the arrow's
     * rotation.
     */
    fun toggleMore() {
        viewBinding.ivMore.performClick()
    }
    /**
     * Kept so each bind can show or hide items of the shared popup without rebuilding it.
     */
    private val miHideEvent: MenuItem
    private val miRemovePublication: MenuItem
    /**
     * Shows the shared popup. bind(event) and bind(publication) put it back on the icon, because
     * bind(record) replaces the icon's listener with its own popup.
     */
    private val defaultOptionsClick: View.OnClickListener

    /** SHARE */
    var shareSize: String? = null
        set(value) { field = value
            // Null or empty hides the share label; bind(record) fills it only for status 2.
            viewBinding.tvShare.setText(value)
            visible(viewBinding.tvShare, !value.isNullOrEmpty())
        }

    var isWarning: Boolean = false
        set(value) { field = value
            // In grid mode only ivWarning2 is used and the payment container always stays hidden.
            // In list mode ivWarning1 and the payment container appear together when the flag is
            // set. Because this reads isGridMode, assign it only after changeMode.
            if(isGridMode) {
                viewBinding.ivWarning1.visibility = View.GONE
                viewBinding.ivWarning2.visibility = if(value) View.VISIBLE else View.GONE
                viewBinding.rlPaymentContainer.visibility = View.GONE
            } else {
                viewBinding.ivWarning1.visibility = if(value) View.VISIBLE else View.GONE
                viewBinding.ivWarning2.visibility = View.GONE
                viewBinding.rlPaymentContainer.visibility = if(value) View.VISIBLE else View.GONE
            }
        }

    var toolsMessage: String? = null
        set(value) { field = value
            viewBinding.tvToolsMessage.text = value
            // Exactly one of the label and the tools scroll row is shown. For example, null or ""
            // shows hsvTools and hides the label, while any text shows the label instead.
            val visibleHSV = value.isNullOrEmpty()

            visible(viewBinding.tvToolsMessage, !visibleHSV)
            visible(viewBinding.hsvTools, visibleHSV)
        }

    var title: String? = ""
        set(value) { field = value
            // Grid mode writes tvCamName2 and always shows rlContainer; list mode writes
            // tvCamName1 and hides rlContainer. A null value is written as empty text, which hides
            // the name view.
            if(isGridMode) {
                viewBinding.tvCamName2.text = value ?: ""
                viewBinding.tvCamName2.visibility = if(viewBinding.tvCamName2.text.isEmpty()) View.GONE else View.VISIBLE
                viewBinding.tvCamName1.visibility = View.GONE
                viewBinding.rlContainer.visibility = View.VISIBLE
            } else {
                viewBinding.tvCamName1.text = value ?: ""
                viewBinding.tvCamName1.visibility = if(viewBinding.tvCamName1.text.isEmpty()) View.GONE else View.VISIBLE
                viewBinding.tvCamName2.visibility = View.GONE
                viewBinding.rlContainer.visibility = View.GONE
            }
        }

    var time: String? = ""
        set(value) { field = value
            // Mirrors title and sets the same rlContainer visibility, so the two agree as long as
            // both are assigned after the same changeMode.
            if(isGridMode) {
                viewBinding.tvTime2.text = value ?: ""
                viewBinding.tvTime2.visibility = if(viewBinding.tvTime2.text.isEmpty()) View.GONE else View.VISIBLE
                viewBinding.tvTime1.visibility = View.GONE
                viewBinding.rlContainer.visibility = View.VISIBLE
            } else {
                viewBinding.tvTime1.text = value ?: ""
                viewBinding.tvTime1.visibility = if(viewBinding.tvTime1.text.isEmpty()) View.GONE else View.VISIBLE
                viewBinding.tvTime2.visibility = View.GONE
                viewBinding.rlContainer.visibility = View.GONE
            }
        }

    var message: String? = ""
        set(value) { field = value
            viewBinding.tvMessage.text = value ?: ""
            // The strip is hidden whenever its text is empty, so assigning an empty or null
            // message also hides its background colour and tap target.
            viewBinding.llMessage.visibility = if(viewBinding.tvMessage.text.isEmpty()) View.GONE else View.VISIBLE
        }

    var duration: String? = ""
        set(value) { field = value
            viewBinding.tvDuration.text = value
            // Only bind(publication) gives this a value; the other binds pass null to hide it.
            visible(viewBinding.tvDuration, !value.isNullOrEmpty())
        }

    private var isGridMode = false
    /**
     * Switches which name view is active and resets its selection. The tap handler goes on the
     * active name view only and flips isSelected on each tap, with selectedTitle tracking the same
     * flag.
     */
    private fun changeMode(value: Boolean) {
        isGridMode = value
        selectedTitle = false
        (if(isGridMode) viewBinding.tvCamName2 else viewBinding.tvCamName1).also { tv ->
            tv.isSelected = selectedTitle
            tv.setOnClickListener {
                selectedTitle = !tv.isSelected
                tv.isSelected = selectedTitle
            }
        }
    }

    private var event: CamEvent? = null
    private var publication: PublicationRecord? = null
    private var record: RecordFile? = null
    private var recordListener: IRecordActionListener? = null

    private var selectedTitle = false
    init {
        viewBinding.ivMore.setOnClickListener {
            // Reads visibility before toggling, so the arrow turns to 180 when the roller opens
            // and back to 0 when it closes.
            val visible = viewBinding.rollerMore.isVisible()
            viewBinding.rollerMore.toggle()
            if(!visible) viewBinding.ivMore.animate().rotation(180f).start()
            else viewBinding.ivMore.animate().rotation(0f).start()
        }
        viewBinding.rsvContainer.setOnClickListener {
            // A container tap opens the tools roller when the tools row is shown; otherwise it
            // acts as a tap on the message strip.
            if(viewBinding.llTools.visibility == View.VISIBLE) {
                viewBinding.ivMore.performClick()
            } else {
                viewBinding.llMessage.performClick()
            }
        }
        viewBinding.ivImage.setOnClickListener {
            // Ignored while an event is bound to this view.
            if(event != null) return@setOnClickListener
            // For records and publications, an image tap is passed on to the message strip.
            viewBinding.llMessage.performClick()
        }

        viewBinding.llShare.setOnClickListener {
            // Both actions need a listener and a bound record. bind(event) and bind(publication)
            // set the record to null, so these taps do nothing on those cards.
            recordListener?.let { l -> record?.let { l.onShare(it) } }
        }
        viewBinding.ivDownload.setOnClickListener {
            recordListener?.let { l -> record?.let { l.onDownload(it) } }
        }
        // One popup shared by event and publication cards. Its two items are created once here,
        // and each bind changes only their visibility.
        val popupMenu = PopupMenu(context, viewBinding.ivMoreOptions)
        val menu = popupMenu.menu
        miHideEvent = menu.add(Menu.NONE, MI_HIDE_EVENT, Menu.NONE, "Скрыть событие")
        miRemovePublication = menu.add(Menu.NONE, MI_REMOVE_PUBLICATION, Menu.NONE, "Удалить публикацию")
        defaultOptionsClick = View.OnClickListener {
            popupMenu.show()
        }
        viewBinding.ivMoreOptions.setOnClickListener(defaultOptionsClick)
    }

    @SuppressLint("SetTextI18n")
    fun bind(event: CamEvent, isGridMode: Boolean) {
        this.event = event
        this.record = null
        changeMode(isGridMode)

        toolsMessage = null
        // Card height depends on mode: 150dp in grid and 220dp in list, converted to pixels by
        // LayoutUtils.dp2px.
        viewBinding.cvEventView.layoutParams.height = LayoutUtils.dp2px(if(isGridMode) 150f else 220f)
        // Collapses the roller and resets the arrow, so a reused card never shows state from its
        // previous bind.
        viewBinding.rollerMore.setVisible(false)
        viewBinding.ivMore.rotation = 0f

        title = event.camera?.shortName
        time = timeFormat(event.startDate)
        shareSize = null
        duration = null
        // Undoes the black background and padding that bind(publication) applies when there is no
        // preview.
        viewBinding.ivImage.background = null
        viewBinding.ivImage.setPadding(0, 0, 0, 0)
        Glide.with(viewBinding.ivImage).load(event.previewUrl).into(viewBinding.ivImage)
        viewBinding.llMessage.apply {
            // Drops any click listener, which is why outside listeners must be set again after
            // bind.
            setOnClickListener(null)
            setBackgroundColor(Color.TRANSPARENT)
        }
        isWarning = false
        message = ""
        // The tools row appears only for motion-detection events. Share and download appear only
        // when the camera has an archive, and a null camera hides both.
        visible(viewBinding.llTools, event.isMotionDetection)
        visible(viewBinding.llShare, event.camera?.hasArchive() ?: false)
        visible(viewBinding.ivDownload, event.camera?.hasArchive() ?: false)

        // Online events get the coloured strip with the type name; for other events the empty
        // message keeps the strip hidden.
        if(event.isOnline) {
            viewBinding.llMessage.setBackgroundColor(GREEN_MESSAGE)
            message = event.typeName
        }
        // Puts the shared popup back on the icon with only its hide item visible.
        viewBinding.ivMoreOptions.setOnClickListener(defaultOptionsClick)
        miHideEvent.isVisible = true
        miRemovePublication.isVisible = false
    }

    @SuppressLint("SetTextI18n")
    fun bind(record: RecordFile, isGridMode: Boolean, listener: IRecordActionListener? = null) {
        this.record = record
        this.event = null
        changeMode(isGridMode)
        // Stored for the share and download taps; null turns those taps and the archive item into
        // no-ops.
        this.recordListener = listener

        val camera = record.camera

        toolsMessage = null
        viewBinding.cvEventView.layoutParams.height = LayoutUtils.dp2px(if(isGridMode) 150f else 220f)
        viewBinding.rollerMore.setVisible(false)
        viewBinding.ivMore.rotation = 0f

        title = record.cameraName
        time = timeFormat(record.started)
        shareSize = null
        duration = null
        viewBinding.ivImage.background = null
        viewBinding.ivImage.setPadding(0, 0, 0, 0)
        // Uses the camera's preview when the record has none.
        Glide.with(viewBinding.ivImage).load(record.previewUrl ?: camera?.previewUrl)
            .into(viewBinding.ivImage)
        viewBinding.llMessage.apply {
            setOnClickListener(null)
            setBackgroundColor(Color.TRANSPARENT)
        }
        isWarning = false
        message = ""
        // The tools row always shows for records; download appears only once the status is 2.
        visible(viewBinding.llTools, true)
        visible(viewBinding.ivDownload, false)

        // Status 0 and 1 each show their own text label and open the roller with the arrow turned.
        // Status 2 shows the file size and the download icon. Any other value leaves toolsMessage
        // null, so the tools scroll row shows and the roller stays closed.
        when (record.status) {

            0 -> {
                toolsMessage = "Ожидание"

                viewBinding.rollerMore.setVisible(true)
                viewBinding.ivMore.rotation = 180f
            }
            1 -> {
                toolsMessage = "Подготовка"

                viewBinding.rollerMore.setVisible(true)
                viewBinding.ivMore.rotation = 180f
            }
            2 -> {
                shareSize = record.getHumanSize()

                visible(viewBinding.ivDownload, true)
            }
        }
        // These set the shared popup's items, but the listener installed below puts this card's
        // own popup on the icon instead.
        miHideEvent.isVisible = true
        miRemovePublication.isVisible = false

        // Builds a new popup on each bind holding only the archive item. Choosing it calls
        // onArchiveShowed with this record and consumes the click; any other id returns false.
        PopupMenu(context, viewBinding.ivMoreOptions).also { popupMenu ->
            popupMenu.menu.also { menu ->
                menu.add(Menu.NONE, MI_ARCHIVE, Menu.NONE, context.getString(R.string.move_to_full_event))
            }
        }
            .also { popupMenu ->
                popupMenu.setOnMenuItemClickListener { miClick ->
                    when (miClick.itemId) {
                        MI_ARCHIVE -> {
                            listener?.onArchiveShowed(record)
                            true
                        }
                        else -> false
                    }
                }
        }.also { popupMenu ->
                viewBinding.ivMoreOptions.setOnClickListener {
                    popupMenu.show()
                }
            }
    }

    @SuppressLint("SetTextI18n")
    fun bind(publication: PublicationRecord, isGridMode: Boolean) {
        this.publication = publication
        this.event = null
        this.record = null
        changeMode(isGridMode)

        val camera = publication.camera

        toolsMessage = null
        viewBinding.cvEventView.layoutParams.height = LayoutUtils.dp2px(if(isGridMode) 150f else 220f)
        viewBinding.rollerMore.setVisible(false)
        viewBinding.ivMore.rotation = 0f

        // Uses the camera's short name first, then the publication's camera name, then empty text,
        // which hides the title.
        title = camera?.shortName ?: publication.cameraName ?: ""
        time = timeFormat(publication.startDate)
        // Runs at once. With no preview URL from the publication or its camera, it clears Glide's
        // request and pads the image by 120dp on a black background; otherwise it loads the
        // preview with zero padding.
        val padding =  {
            val previewUrl = publication.previewUrl ?: camera?.previewUrl
            if(previewUrl.isNullOrEmpty()) {
                Glide.with(viewBinding.ivImage).clear(viewBinding.ivImage)
                viewBinding.ivImage.setBackground(ColorDrawable(Color.BLACK))
                LayoutUtils.dp2px(120f)
            } else {
                Glide.with(viewBinding.ivImage).load(previewUrl).into(viewBinding.ivImage)
                0
            }
        }.invoke()
        viewBinding.ivImage.setPadding(padding, padding, padding, padding)
        viewBinding.llMessage.apply {
            setOnClickListener(null)
            setBackgroundColor(Color.TRANSPARENT)
        }
        isWarning = false
        message = ""
        visible(viewBinding.llTools, true)
        visible(viewBinding.ivDownload, false)
        visible(viewBinding.ivMoreOptions, true)

        // Always shown; for example, a duration of 30 gives "30 сек".
        duration = "${publication.duration} сек"
        viewBinding.ivMoreOptions.setOnClickListener(defaultOptionsClick)
        // Publication cards use the shared popup with only the remove item visible.
        miHideEvent.isVisible = false
        miRemovePublication.isVisible = true
    }
}

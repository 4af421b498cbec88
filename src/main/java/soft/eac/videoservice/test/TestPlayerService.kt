/*
 * An Android service that, once created, adds a floating overlay window and plays a randomly
 * chosen remote MP4 in it through MediaPlayer. The window is draggable and is re-centred on a size
 * that fits the screen. It closes on a long press without dragging, or when playback completes.
 * After preparation, a shared Timer polls the player every 500 ms to drive a progress bar, which
 * turns indeterminate while playback is stalled or not playing. onDestroy stops that task, cancels
 * the timer and releases the player.
 */
package soft.eac.videoservice.test

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Point
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import kotlin.random.Random
import soft.eac.videoservice.R

class TestPlayerService: Service() {

    /**
     * The binder carries this service, so bound clients can reach it directly.
     */
    private val binder = ServiceBinder(this)
    /**
     * A single Timer thread runs every progress task; once it is cancelled in onDestroy it cannot
     * schedule again.
     */
    private val timer =  Timer()
    private var mediaPlayer: MediaPlayer? = null
    private var timerTask:TimerTask? = null

    override fun onBind(intent: Intent?): ServiceBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        println("PlayerService.onCreate")
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        showVideo(windowManager)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The polling task is stopped before the player is released, so no later tick queries a
        // released player.
        stopCheckPlayerProgress()
        timer.cancel()
        mediaPlayer?.release()
    }

    private fun getOverlayType(): Int{
        // From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY; older versions fall
        // back to TYPE_PHONE.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
    }

    private fun setMoveListener(view:View, params:WindowManager.LayoutParams, windowManager: WindowManager){
        // A drift of more than 100 px on either axis from the down point counts as a drag, so
        // small finger jitter still allows a long-press close.
        fun hasMove(x:Float, y:Float, e:MotionEvent) = abs(x - e.rawX) > 100 || abs(y - e.rawY) > 100
        view.setOnTouchListener(object : View.OnTouchListener {
            // These fields hold the finger and window positions captured at ACTION_DOWN; each move
            // is computed from them rather than accumulated.
            var iTx = 0f
            var iTy = 0f
            var touchTime = 0L
            var ix = 0
            var iy = 0
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event == null)
                    return false
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchTime = System.currentTimeMillis()

                        ix = params.x
                        iy = params.y
                        iTx = event.rawX
                        iTy = event.rawY
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        // a long press without moving closes the window
                        if (System.currentTimeMillis() - touchTime > 1000 && !hasMove(iTx, iTy, event)){
                            stopSelf(windowManager, view)
                        }
                        return true

                    }
                    MotionEvent.ACTION_MOVE -> {

                        if (v == null)
                            return false

                        // Example: a window at x=200 with the finger down at rawX 500 and moved to
                        // 560 gives params.x 260.
                        params.x = ix + (event.rawX - iTx).toInt()
                        params.y = iy + (event.rawY - iTy).toInt()
                        windowManager.updateViewLayout(v, params)
                        return true
                    }
                }
                // Other actions, such as cancel, are not consumed.
                return false
            }
        })
    }

    /**
     * Adds a fixed 300x300 draggable overlay at (100,100) that shows a warning icon.
     */
    private fun showImage(windowManager: WindowManager){
        val view = ImageView(this)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        view.setImageResource(soft.eac.videoservice.R.drawable.ic_warning_black)

        val params = WindowManager.LayoutParams(
            300,
            300,
            getOverlayType(),
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        // Top-left gravity makes x and y offsets from the screen corner, which both the centring
        // and the dragging rely on.
        params.gravity = Gravity.START or Gravity.TOP
        params.x = 100
        params.y = 100

        windowManager.addView(view, params)

        setMoveListener(view, params, windowManager)

    }

    private fun showVideo(windowManager: WindowManager){
        val vw = LayoutInflater.from(this).inflate(soft.eac.videoservice.R.layout.player_view, null)
        vw.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        val view = vw ?: return

        val mVideoView = view.findViewById<SurfaceView>(R.id.svScreen)
        val mTitle = view.findViewById<TextView>(R.id.tvTitle)
        val mProgress = view.findViewById<ProgressBar>(R.id.pbProgress)

        val size = Point()
        // The display size in pixels is used for centring and for capping the video size.
        windowManager.defaultDisplay.getSize(size)

        val params = WindowManager.LayoutParams(
            480,
            270,
            getOverlayType(),
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.START or Gravity.TOP
        // Example: on a 1080x1920 screen the 480x270 window starts at x=300, y=825.
        params.x = size.x / 2 - params.width / 2
        params.y = size.y / 2 - params.height / 2

        windowManager.addView(view, params)
        setMoveListener(view, params, windowManager)



        // Seeding with the current time lets each start pick a different URL.
        val random = Random(System.currentTimeMillis())
        val video = listOf(
            "https://file-examples-com.github.io/uploads/2017/04/file_example_MP4_480_1_5MG.mp4",
            "https://file-examples-com.github.io/uploads/2017/04/file_example_MP4_640_3MG.mp4",
            "https://file-examples-com.github.io/uploads/2017/04/file_example_MP4_1280_10MG.mp4",
            "https://file-examples-com.github.io/uploads/2017/04/file_example_MP4_1920_18MG.mp4"
        )


        val player = MediaPlayer()
        // All listeners are set before prepareAsync; once prepared, polling starts, the surface is
        // attached, then playback begins.
        player.setOnPreparedListener {
            startCheckPlayerProgress(it, mProgress)
            player.setDisplay(mVideoView.holder)

            it.start()
        }
        // On completion the overlay is removed and the service stops.
        player.setOnCompletionListener {
            stopSelf(windowManager, view)
        }
        // Fits the window to the video while keeping its aspect ratio, capping width first and
        // then height; smaller videos keep their own size.
        player.setOnVideoSizeChangedListener {mp, w, h ->
            var pw = w
            var ph = h

            if (pw > size.x){
                val percent = size.x.toFloat() / pw.toFloat()
                pw = size.x
                // Example: a 1920x1080 video on a 1080-wide screen gives percent 0.5625, so the
                // window becomes 1080x607.
                ph = (h * percent).toInt()
            }
            if (ph > size.y){
                val percent = size.y.toFloat() / ph.toFloat()
                ph = size.y
                // pw may already be reduced by the width cap, so it is scaled from its current
                // value.
                pw = (pw * percent).toInt()
            }
            params.width = pw
            params.height = ph
            // The window is re-centred for its new size.
            params.x = size.x / 2 - params.width / 2
            params.y = size.y / 2 - params.height / 2
            windowManager.updateViewLayout(view, params)
        }
        val src = video[random.nextInt(video.size)]
        mTitle.text = src
        player.setDataSource(src)
        // Preparing asynchronously keeps the network load off the main thread; playback starts in
        // the prepared listener.
        player.prepareAsync()
        // Kept so that onDestroy can release it.
        mediaPlayer  = player
    }

    private fun startCheckPlayerProgress(player:MediaPlayer, progress:ProgressBar){
        // The bar is reset and any earlier task cancelled, so only one poll runs at a time.
        progress.progress = 0
        stopCheckPlayerProgress()
        val task = object : TimerTask(){

            var lastProgress = 0
            @Volatile
            var isWaiting = false
            override fun run() {

                // run executes on the Timer thread, so all player and view access is posted to the
                // progress bar's UI thread.
                progress.post {
                    fun visible(value:Boolean){
                        progress.isIndeterminate = value
                    }
                    val isPlaying = isPlaying(player)
                    // The bar spins while a stall was flagged or the player reports that it is not
                    // playing.
                    visible(isWaiting || !isPlaying)
                    if (isPlaying){
                        // The duration and current position from MediaPlayer become the bar's max
                        // and value, so the bar tracks playback in milliseconds.
                        progress.max = player.duration
                        progress.progress = player.currentPosition
                        // Position 0 is skipped, so the very start of playback is not flagged as a
                        // stall.
                        if (progress.progress != 0){
                            // the position has not moved since the last check: playback is stalled
                            isWaiting = lastProgress == progress.progress
                            if (isWaiting)
                                visible(true)
                            lastProgress = progress.progress
                        }
                    }
                }

            }
        }

        // The first check runs after 500 ms and then every 500 ms.
        timer.scheduleAtFixedRate(task,500,500)
        timerTask = task
    }

    private fun stopCheckPlayerProgress(){
        // The field is cleared before cancelling, and purge drops cancelled tasks from the timer's
        // queue.
        timerTask?.also {
            timerTask = null
            it.cancel()
            timer.purge()
        }
    }

    private fun visible(view:View?, state:Boolean = true){
        view?.apply {
            visibility = if (state) View.VISIBLE else View.GONE
        }
    }

    /**
     * The overlay view is removed before the service stops, so the window does not outlive it.
     */
    internal fun stopSelf(windowManager:WindowManager, view:View){
        windowManager.removeView(view)
        stopSelf()
    }

    class ServiceBinder(val service:TestPlayerService) : Binder()

    companion object {
        /**
         * Starts the service without binding; its onCreate then shows the video window.
         */
        fun start(context:Context){
            context.startService(Intent(context, TestPlayerService::class.java))
        }
    }
    /**
     * MediaPlayer.isPlaying throws IllegalStateException in invalid states such as after release;
     * any exception here counts as not playing.
     */
    internal fun isPlaying(player: MediaPlayer):Boolean{
        return try {
            player.isPlaying
        } catch (e:Exception){
            e.printStackTrace()
            false
        }
    }
}

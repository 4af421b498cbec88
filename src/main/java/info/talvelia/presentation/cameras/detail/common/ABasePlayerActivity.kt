/*
 * Hosts a camera player frame in an activity and switches it between portrait and full-screen
 * landscape. onCreate finds the player in the layout and wires it to the activity as full-screen,
 * permission and result provider. It also starts an OrientationManager that onDestroy releases. A
 * full-screen request only asks for a new orientation; the resulting configuration change then
 * drives setLandscape or setPortrait, which resize the player, toggle system bars and call the
 * hook methods. Screenshots are saved through an activity result that returns a folder URI: the
 * current frame is written there as JPEG, and a snack offers to open it.
 */
package info.talvelia.presentation.cameras.detail.common

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.annotation.CallSuper
import androidx.documentfile.provider.DocumentFile
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBinding
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import info.talvelia.R
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.cameras.detail.live.LiveCameraActivity
import info.talvelia.presentation.cameras.players.ABasePlayerFrame
import info.talvelia.presentation.cameras.players.FullScreenModeListener
import info.talvelia.presentation.cameras.players.IPlayerView
import info.talvelia.presentation.common.actions.Action
import info.talvelia.presentation.common.activities.AActivityForResult
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Player must be the concrete frame type in the layout under R.id.playerView; onCreate casts to
 * it.
 */
abstract class ABasePlayerActivity<Player : ABasePlayerFrame>(viewBinding: Class<out ViewBinding>) :
    AActivityForResult(viewBinding), FullScreenModeListener {
    /**
     * Assigned in onCreate, so resumePlayer, onPause and the orientation methods must not run
     * before then.
     */
    protected lateinit var playerView: IPlayerView
    var orientationManager: OrientationManager? = null
    /**
     * onCreate overwrites this with the intent extra under CAMERA_ID_KEY, or with an empty value
     * when the extra is absent.
     */
    var camId: String = "0"


    protected val isPortrait: Boolean get() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        camId = intent.getStringExtra(CAMERA_ID_KEY) ?: ""

        // The unchecked cast throws ClassCastException if the view under R.id.playerView is not a
        // Player.
        val palyerFrame = findViewById<View>(R.id.playerView) as Player
        // When the player shows or hides its tools, the toolbar (if any) fades in or out with
        // them, animated by a delayed transition on its parent.
        palyerFrame.setOnChangeVisibleToolsListener { isVisible ->
            provideToolbar()?.also {
                TransitionManager.beginDelayedTransition(it as ViewGroup)
                (it as View).visibility = if (isVisible) View.VISIBLE else View.GONE
            }
        }
        palyerFrame.setFullScreenListener(this)
        palyerFrame.setPermissionsProvider(this)
        palyerFrame.setActivityResultProvider(this)
        // The frame needs the activity's Moxy delegate so its own presenter follows this
        // activity's lifecycle.
        palyerFrame.init(mvpDelegate)
        playerView = palyerFrame

        // Kept as a field so onDestroy can release it; it is enabled once per onCreate.
        orientationManager = OrientationManager(this)
        orientationManager!!.enable()

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }


    /**
     * This only requests the opposite orientation. For example, in portrait it asks for sensor
     * landscape, and the layout change happens later in onConfigurationChanged.
     */
    override fun fulScreenChange() {
        requestedOrientation = if (isPortrait) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Only portrait and landscape are handled; any other orientation value leaves the layout
     * unchanged.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscape()
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPortrait()
        }
    }


    /**
     * onPause pauses the player automatically, but nothing here resumes it, so subclasses must
     * call this when playback should restart.
     */
    fun resumePlayer() {
        playerView.onResume()
    }

    override fun onPause() {
        super.onPause()
        playerView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        orientationManager?.release()
    }

    /**
     * Hides or shows the status and navigation bars together. When hidden, a swipe brings them
     * back briefly instead of leaving full-screen.
     */
    private fun setSystemBarsVisibility(hide: Boolean) {
        val bars =
            WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.statusBars()
        ViewCompat.getWindowInsetsController(window.decorView)?.also {
            if (hide) {
                it.hide(bars)
                it.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            } else (
                    it.show(bars)
                    )
        }
    }

    /**
     * Subclasses must call super, since this method resizes the player, sets the full-screen
     * window flag, hides the bars and calls onLandscape.
     */
    @CallSuper
    open fun setLandscape() {
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        (playerView as ViewGroup).layoutParams = params
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)


        setSystemBarsVisibility(true)
        playerView.setFullscreenButtonsMode(true)
        onLandscape()
    }

    @CallSuper
    open fun setPortrait() {
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // Only the live camera screen keeps the player above R.id.llContainer in portrait; every
        // other subclass lets it fill the parent.
        if (this is LiveCameraActivity) params.addRule(RelativeLayout.ABOVE, R.id.llContainer)
        (playerView as ViewGroup).layoutParams = params
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setSystemBarsVisibility(false)
        playerView.setFullscreenButtonsMode(false)
        onPortrait()
    }

    /**
     * Forwards the camera, which may be null, straight to the player frame.
     */
    protected fun setPlayerCamera(camera: Camera?) {
        playerView.setCamera(camera)
    }

    @CallSuper
    protected open fun onPortrait() {
        playerView.onPortrait()
    }

    @CallSuper
    protected open fun onLandscape() {
        playerView.onLandscape()
    }


    // Creates a screenshot file in the folder picked by the user and offers to open it
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without a data URI, such as a cancelled picker, does nothing.
        data?.data?.also { uri ->
            try {
                // The URI is treated as a folder tree; if no DocumentFile can be made from it,
                // nothing is saved and no message appears.
                DocumentFile.fromTreeUri(applicationContext, uri)?.also {
                    it.createFile(
                        "image/jpeg",
                        "screenshot-${SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.getDefault()).format(Date(System.currentTimeMillis()))}.jpg"
                    )?.also { targetFile ->
                        val stream =
                            applicationContext.contentResolver.openOutputStream(targetFile.uri)
                        // The success snack appears only when the player's frame was written. A
                        // null stream ends silently, with no toast.
                        if (stream != null) {
                            // The result is false when the player has no frame or compression
                            // fails. It is true only after the JPEG at quality 90 has been
                            // written.
                            val saved = (playerView as ABasePlayerFrame).screenshot
                                ?.compress(Bitmap.CompressFormat.JPEG, 90, stream) == true
                            // The stream is flushed and closed before the check, so the file
                            // handle is released whether or not the write worked.
                            stream.flush()
                            stream.close()
                            if (!saved) {
                                // An empty file would stay in the picked folder, so it is deleted
                                // before the failure is raised into the catch below.
                                targetFile.delete()
                                throw IOException("No frame to save")
                            }
                            // The snack's action opens the new file, so it needs the DocumentFile
                            // just created.
                            showSnack(
                                R.string.message_save_screenshot_success,
                                createOpenImageAction(targetFile)
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure while creating, writing or deleting ends here: it is logged with the
                // folder path and the user gets the error toast.
                Log.e(javaClass.simpleName, "Error when save image file  ${uri.path}", e)
                showToast(R.string.message_save_screenshot_error)
            }

        }
    }

    /**
     * Builds the snack action that opens the saved image in any viewer for image types, with read
     * permission granted on its URI.
     */
    private fun createOpenImageAction(file: DocumentFile): Action {
        return object : Action {
            override val buttonText: String
                get() = "Открыть"

            override fun execute() {
                val uri = file.uri

                // NEW_TASK is required because the intent is started from the application context,
                // not from an activity.
                val intent = Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                try {
                    applicationContext.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Log.e(javaClass.simpleName, "Error when open image file  ${uri.path}", e)
                    showToast("Ошибка при открытии изображения")
                }
            }
        }
    }

    companion object {
        /**
         * Intent extra key that onCreate reads into camId.
         */
        const val CAMERA_ID_KEY = "cameraId"
    }
}

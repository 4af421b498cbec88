/*
 * Declares the Moxy view commands a camera player exposes to its presenter: lifecycle and
 * orientation calls, camera and size setup, mute, screenshot and error display.
 */
package info.talvelia.presentation.cameras.players

import info.talvelia.common.filemanager.ImageDownloader
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.common.IView
import moxy.MvpDelegate
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import soft.eac.appmvptemplate.common.IOnActivityResultProvider
import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultProvider

/**
 * SingleStateStrategy is the default here: each command clears the stored queue, so a reattached
 * view replays only the latest command.
 */
@StateStrategyType(value = SingleStateStrategy::class)
interface IPlayerView: IView {

    fun init(parentDelegate: MvpDelegate<*>?)

    fun changeState(state: Int)

    fun playerReady()

    fun setFullScreenListener(fullScreenListener: FullScreenModeListener?)

    fun onResume()

    fun onPause()

    fun onLandscape()

    fun onPortrait()

    fun setPermissionsProvider(provider: IOnRequestPermissionsResultProvider?)

    fun setActivityResultProvider(provider: IOnActivityResultProvider?)

    fun setCamera(camera: Camera?)

    /**
     * AddToEndSingleStrategy drops any earlier setSizeVideo from the queue and appends this one,
     * so only the latest size is replayed.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setSizeVideo(wight: Int, height: Int)

    fun setRealVideoSize(isReal: Boolean)

    fun setFullscreenButtonsMode(isFullScreen: Boolean)

    fun changeStateMute()

    fun showStateMute(isMuteSound: Boolean?)

    /**
     * SkipStrategy runs the command only on views attached now and never stores it, so a
     * screenshot message is not shown again on reattach.
     */
    @StateStrategyType(value = SkipStrategy::class)
    fun showScreenshotMessage(fileName: String?, dirName: String?, imageDownloader: ImageDownloader?)

    fun showCameraIsConfiguration(value: Boolean)

    fun showVideoError()

    fun enableScreenshotBtn(enable: Boolean)

    fun setOnChangeVisibleToolsListener(listener: ((visible: Boolean) -> Unit)?)

    fun showPreview(show: Boolean)

    /**
     * Also skipped, so the keep-screen-on flag is not replayed to a reattached view.
     */
    @StateStrategyType(value = SkipStrategy::class)
    fun setKeepScreenOn(value: Boolean)
}

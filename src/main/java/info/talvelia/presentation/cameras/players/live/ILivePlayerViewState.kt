/*
 * Moxy view-state proxy for ILivePlayerView. A presenter calls these methods, and each one wraps
 * its arguments in a ViewCommand and hands it to viewCommands so the command's strategy can record
 * or ignore it. If any view is attached, it then calls the same method on every attached view and
 * finally runs the strategy's after-apply hook. The recorded queue is what Moxy replays onto a
 * view that attaches later. SkipStrategy commands are never recorded, while most overridden
 * methods use SingleStateStrategy, so each such call leaves only itself queued.
 */
package info.talvelia.presentation.cameras.players.live

import info.talvelia.common.filemanager.ImageDownloader
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.cameras.players.FullScreenModeListener
import info.talvelia.presentation.common.actions.Action
import moxy.MvpDelegate
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import soft.eac.appmvptemplate.common.IOnActivityResultProvider
import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultProvider

/**
 * Holds one inner command class per view call. The string given to each ViewCommand is its tag,
 * and the strategy class decides which commands stay in viewCommands while no view is attached.
 */
class `ILivePlayerView$$State` : MvpViewState<ILivePlayerView>(), ILivePlayerView {
    /**
     * Captures the flag for a possible replay, but SkipStrategy never stores it, so a view that
     * attaches after the call does not receive it.
     */
    inner class VisibleHdButtonCommand(val value: Boolean) :
        ViewCommand<ILivePlayerView>("visibleHdButton", SkipStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.visibleHdButton(value)
        }
    }

    override fun visibleHdButton(value: Boolean) {
        val command = VisibleHdButtonCommand(value)

        // Must run before the no-view check, because this is where a recording strategy stores the
        // command; that is how calls made while detached still reach a view later. For
        // SkipStrategy nothing is stored.
        viewCommands.beforeApply(command)

        // With no attached view the call ends here and afterApply is not run; only what
        // beforeApply recorded survives.
        if (hasNotView()) {
            return
        }

        // Delivers directly to each attached view with the same argument the command captured,
        // rather than going through command.apply.
        for (view in views) {
            view.visibleHdButton(value)
        }

        // Strategy hook after delivery, reached only when at least one view was attached.
        viewCommands.afterApply(command)
    }


    /**
     * The nullable stream type is forwarded unchanged, null included. Because the command is
     * skipped, the value is not restored on a view that attaches later.
     */
    inner class SetSivHDCommand(val value: StreamType?) :
        ViewCommand<ILivePlayerView>("setSivHD", SkipStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.setSivHD(value)
        }
    }

    override fun setSivHD(value: StreamType?) {
        val command = SetSivHDCommand(value)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setSivHD(value)
        }

        viewCommands.afterApply(command)
    }


    /**
     * Skipped like the other two HD calls, so enablement set while detached is lost.
     */
    inner class EnableHDButtonCommand(val value: Boolean) :
        ViewCommand<ILivePlayerView>("enableHDButton", SkipStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.enableHDButton(value)
        }
    }

    override fun enableHDButton(value: Boolean) {
        val command = EnableHDButtonCommand(value)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.enableHDButton(value)
        }

        viewCommands.afterApply(command)
    }


    /**
     * First SingleStateStrategy command. Its beforeApply empties the queue and stores only itself,
     * so init, then setCamera, then setFullscreenButtonsMode(true) leaves only
     * setFullscreenButtonsMode(true) to replay.
     */
    inner class SetFullscreenButtonsModeCommand(val isFullScreen: Boolean) :
        ViewCommand<ILivePlayerView>("setFullscreenButtonsMode", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.setFullscreenButtonsMode(isFullScreen)
        }
    }

    override fun setFullscreenButtonsMode(isFullScreen: Boolean) {
        val command = SetFullscreenButtonsModeCommand(isFullScreen)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setFullscreenButtonsMode(isFullScreen)
        }

        viewCommands.afterApply(command)
    }


    /**
     * Takes no arguments. Under SingleStateStrategy, after onPause the queue holds only this call
     * until the next recording call replaces it.
     */
    inner class OnPauseCommand :
        ViewCommand<ILivePlayerView>("onPause", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.onPause()
        }
    }

    override fun onPause() {
        val command = OnPauseCommand()

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onPause()
        }

        viewCommands.afterApply(command)
    }


    inner class OnResumeCommand :
        ViewCommand<ILivePlayerView>("onResume", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.onResume()
        }
    }

    /**
     * A later onResume replaces a queued onPause, because each SingleStateStrategy call clears
     * everything recorded before it.
     */
    override fun onResume() {
        val command = OnResumeCommand()

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onResume()
        }

        viewCommands.afterApply(command)
    }


    /**
     * Stores the raw Int state and passes it through with no range check.
     */
    inner class ChangeStateCommand(val state: Int) :
        ViewCommand<ILivePlayerView>("changeState", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.changeState(state)
        }
    }

    override fun changeState(state: Int) {
        val command = ChangeStateCommand(state)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.changeState(state)
        }

        viewCommands.afterApply(command)
    }


    inner class PlayerReadyCommand :
        ViewCommand<ILivePlayerView>("playerReady", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.playerReady()
        }
    }

    /**
     * No argument; replaying it repeats the call on a newly attached view as long as it is still
     * the queued command.
     */
    override fun playerReady() {
        val command = PlayerReadyCommand()

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.playerReady()
        }

        viewCommands.afterApply(command)
    }


    /**
     * Carries no value, so a replay only repeats the call. The outcome then depends on the view's
     * own state at that moment.
     */
    inner class ChangeStateMuteCommand :
        ViewCommand<ILivePlayerView>("changeStateMute", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.changeStateMute()
        }
    }

    override fun changeStateMute() {
        val command = ChangeStateMuteCommand()

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.changeStateMute()
        }

        viewCommands.afterApply(command)
    }


    /**
     * The Boolean is nullable, and null is delivered as null, not as false.
     */
    inner class ShowStateMuteCommand(val isMuteSound: Boolean?) :
        ViewCommand<ILivePlayerView>("showStateMute", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.showStateMute(isMuteSound)
        }
    }

    override fun showStateMute(isMuteSound: Boolean?) {
        val command = ShowStateMuteCommand(isMuteSound)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showStateMute(isMuteSound)
        }

        viewCommands.afterApply(command)
    }


    /**
     * Holds the parent MvpDelegate reference while it is the queued command. Any later recording
     * call drops it, so a view attaching after that gets no init call from this state.
     */
    inner class InitCommand(val parentDelegate: MvpDelegate<*>?) :
        ViewCommand<ILivePlayerView>("init", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.init(parentDelegate)
        }
    }

    override fun init(parentDelegate: MvpDelegate<*>?) {
        val command = InitCommand(parentDelegate)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.init(parentDelegate)
        }

        viewCommands.afterApply(command)
    }


    /**
     * Keeps the listener reference, null allowed, for replay only until another
     * SingleStateStrategy call replaces it.
     */
    inner class SetFullScreenListenerCommand(val fullScreenListener: FullScreenModeListener?) :
        ViewCommand<ILivePlayerView>("setFullScreenListener", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.setFullScreenListener(fullScreenListener)
        }
    }

    override fun setFullScreenListener(fullScreenListener: FullScreenModeListener?) {
        val command = SetFullScreenListenerCommand(fullScreenListener)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setFullScreenListener(fullScreenListener)
        }

        viewCommands.afterApply(command)
    }


    /**
     * The camera may be null and is forwarded as is. Only the latest recording call survives, so a
     * camera set before another such call is not replayed.
     */
    inner class SetCameraCommand(val camera: Camera?) :
        ViewCommand<ILivePlayerView>("setCamera", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.setCamera(camera)
        }
    }

    override fun setCamera(camera: Camera?) {
        val command = SetCameraCommand(camera)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setCamera(camera)
        }

        viewCommands.afterApply(command)
    }


    /**
     * Show flag for the preview, recorded under the same single-state rule.
     */
    inner class ShowPreviewCommand(val show: Boolean) :
        ViewCommand<ILivePlayerView>("showPreview", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.showPreview(show)
        }
    }

    override fun showPreview(show: Boolean) {
        val command = ShowPreviewCommand(show)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showPreview(show)
        }

        viewCommands.afterApply(command)
    }


    /**
     * No argument. Replay re-runs the error display only while this is the last recorded call.
     */
    inner class ShowVideoErrorCommand :
        ViewCommand<ILivePlayerView>("showVideoError", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.showVideoError()
        }
    }

    override fun showVideoError() {
        val command = ShowVideoErrorCommand()

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showVideoError()
        }

        viewCommands.afterApply(command)
    }


    /**
     * Boolean flag forwarded unchanged and recorded under the single-state rule.
     */
    inner class ShowCameraIsConfigurationCommand(val value: Boolean) :
        ViewCommand<ILivePlayerView>("showCameraIsConfiguration", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.showCameraIsConfiguration(value)
        }
    }

    override fun showCameraIsConfiguration(value: Boolean) {
        val command = ShowCameraIsConfigurationCommand(value)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showCameraIsConfiguration(value)
        }

        viewCommands.afterApply(command)
    }


    /**
     * SkipStrategy, unlike most calls around it, so the flag reaches only views attached at call
     * time.
     */
    inner class SetKeepScreenOnCommand(val value: Boolean) :
        ViewCommand<ILivePlayerView>("setKeepScreenOn", SkipStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.setKeepScreenOn(value)
        }
    }

    override fun setKeepScreenOn(value: Boolean) {
        val command = SetKeepScreenOnCommand(value)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setKeepScreenOn(value)
        }

        viewCommands.afterApply(command)
    }


    /**
     * Provider may be null. The reference is held in the queue while this command is the one kept.
     */
    inner class SetPermissionsProviderCommand(val provider: IOnRequestPermissionsResultProvider?) :
        ViewCommand<ILivePlayerView>("setPermissionsProvider", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.setPermissionsProvider(provider)
        }
    }

    override fun setPermissionsProvider(provider: IOnRequestPermissionsResultProvider?) {
        val command = SetPermissionsProviderCommand(provider)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setPermissionsProvider(provider)
        }

        viewCommands.afterApply(command)
    }


    /**
     * Same single-state rule as the permissions provider: a later recording call discards this
     * reference from the queue.
     */
    inner class SetActivityResultProviderCommand(val provider: IOnActivityResultProvider?) :
        ViewCommand<ILivePlayerView>("setActivityResultProvider", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.setActivityResultProvider(provider)
        }
    }

    override fun setActivityResultProvider(provider: IOnActivityResultProvider?) {
        val command = SetActivityResultProviderCommand(provider)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setActivityResultProvider(provider)
        }

        viewCommands.afterApply(command)
    }


    /**
     * The listener is a nullable Boolean callback, stored as given and forwarded without being
     * invoked here.
     */
    inner class SetOnChangeVisibleToolsListenerCommand(val listener: ((Boolean) -> Unit)?) :
        ViewCommand<ILivePlayerView>("setOnChangeVisibleToolsListener", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.setOnChangeVisibleToolsListener(listener)
        }
    }

    override fun setOnChangeVisibleToolsListener(listener: ((Boolean) -> Unit)?) {
        val command = SetOnChangeVisibleToolsListenerCommand(listener)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setOnChangeVisibleToolsListener(listener)
        }

        viewCommands.afterApply(command)
    }


    /**
     * Replaces a queued onPortrait, and vice versa, so only the last orientation call is replayed.
     */
    inner class OnLandscapeCommand :
        ViewCommand<ILivePlayerView>("onLandscape", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.onLandscape()
        }
    }

    override fun onLandscape() {
        val command = OnLandscapeCommand()

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onLandscape()
        }

        viewCommands.afterApply(command)
    }


    inner class OnPortraitCommand :
        ViewCommand<ILivePlayerView>("onPortrait", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.onPortrait()
        }
    }

    /**
     * No argument; clears any queued command, including an earlier onLandscape, and records
     * itself.
     */
    override fun onPortrait() {
        val command = OnPortraitCommand()

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onPortrait()
        }

        viewCommands.afterApply(command)
    }


    /**
     * Flag forwarded unchanged and recorded under the single-state rule.
     */
    inner class SetRealVideoSizeCommand(val isReal: Boolean) :
        ViewCommand<ILivePlayerView>("setRealVideoSize", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.setRealVideoSize(isReal)
        }
    }

    override fun setRealVideoSize(isReal: Boolean) {
        val command = SetRealVideoSizeCommand(isReal)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setRealVideoSize(isReal)
        }

        viewCommands.afterApply(command)
    }


    /**
     * The only AddToEndSingleStrategy command. beforeApply removes any earlier setSizeVideo and
     * appends this one, so setSizeVideo(1280, 720) then setSizeVideo(640, 360) leaves only (640,
     * 360) queued. A later SingleStateStrategy call still clears it.
     */
    inner class SetSizeVideoCommand(val wight: Int, val height: Int) :
        ViewCommand<ILivePlayerView>("setSizeVideo", AddToEndSingleStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.setSizeVideo(wight, height)
        }
    }

    /**
     * Width and height are passed through unchecked, so zero or negative values reach the views as
     * they are.
     */
    override fun setSizeVideo(wight: Int, height: Int) {
        val command = SetSizeVideoCommand(wight, height)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.setSizeVideo(wight, height)
        }

        viewCommands.afterApply(command)
    }


    /**
     * Recorded under the single-state rule, so the enable state is restored only if no other
     * recording call followed.
     */
    inner class EnableScreenshotBtnCommand(val enable: Boolean) :
        ViewCommand<ILivePlayerView>("enableScreenshotBtn", SingleStateStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.enableScreenshotBtn(enable)
        }
    }

    override fun enableScreenshotBtn(enable: Boolean) {
        val command = EnableScreenshotBtnCommand(enable)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.enableScreenshotBtn(enable)
        }

        viewCommands.afterApply(command)
    }


    /**
     * All three arguments are nullable and forwarded without checks. Because the call is skipped,
     * the message appears only on views attached at call time.
     */
    inner class ShowScreenshotMessageCommand(val fileName: String?, val dirName: String?, val imageDownloader: ImageDownloader?) :
        ViewCommand<ILivePlayerView>("showScreenshotMessage", SkipStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.showScreenshotMessage(fileName, dirName, imageDownloader)
        }
    }

    override fun showScreenshotMessage(fileName: String?, dirName: String?, imageDownloader: ImageDownloader?) {
        val command = ShowScreenshotMessageCommand(fileName, dirName, imageDownloader)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showScreenshotMessage(fileName, dirName, imageDownloader)
        }

        viewCommands.afterApply(command)
    }


    /**
     * Skipped, so a progress state set while detached is not shown when a view attaches.
     */
    inner class ShowLoadingProgressCommand(val show: Boolean) :
        ViewCommand<ILivePlayerView>("showLoadingProgress", SkipStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.showLoadingProgress(show)
        }
    }

    override fun showLoadingProgress(show: Boolean) {
        val command = ShowLoadingProgressCommand(show)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showLoadingProgress(show)
        }

        viewCommands.afterApply(command)
    }


    /**
     * The String message is non-null and delivered only to currently attached views.
     */
    inner class ShowToastCommand(val message: String) :
        ViewCommand<ILivePlayerView>("showToast", SkipStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.showToast(message)
        }
    }

    override fun showToast(message: String) {
        val command = ShowToastCommand(message)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showToast(message)
        }

        viewCommands.afterApply(command)
    }


    /**
     * Overload taking an Int message id. It shares the tag showToast with the String form, which
     * does not affect storage since both use SkipStrategy.
     */
    inner class ShowToast1Command(val messageId: Int) :
        ViewCommand<ILivePlayerView>("showToast", SkipStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.showToast(messageId)
        }
    }

    override fun showToast(messageId: Int) {
        val command = ShowToast1Command(messageId)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showToast(messageId)
        }

        viewCommands.afterApply(command)
    }


    /**
     * The action may be null and is forwarded unchanged. The snack is not queued for later views.
     */
    inner class ShowSnackCommand(val message: String, val action: Action?) :
        ViewCommand<ILivePlayerView>("showSnack", SkipStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.showSnack(message, action)
        }
    }

    override fun showSnack(message: String, action: Action?) {
        val command = ShowSnackCommand(message, action)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showSnack(message, action)
        }

        viewCommands.afterApply(command)
    }


    /**
     * Int-id overload of showSnack with the same tag and the same skip behaviour as the String
     * form.
     */
    inner class ShowSnack1Command(val messageId: Int, val action: Action?) :
        ViewCommand<ILivePlayerView>("showSnack", SkipStrategy::class.java){
        override fun apply(view: ILivePlayerView) {
            view.showSnack(messageId, action)
        }
    }

    override fun showSnack(messageId: Int, action: Action?) {
        val command = ShowSnack1Command(messageId, action)

        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showSnack(messageId, action)
        }

        viewCommands.afterApply(command)
    }
}

/*
 * Keeps the device's push token sent to the backend and starts a SIP client only when the user has
 * an intercom with intercom notifications enabled. Token updates reach refreshDeviceId through a
 * listener that exists from the first view attach until destroy. onCheckSip posts the loader on
 * the app handler when no SIP is active. The loader fetches the SIP config on IO, and
 * checkActiveIntercoms loads the cameras and their notify settings. The result is then passed to
 * initSip, which keeps, replaces or starts the running SIP config.
 */
package info.talvelia.presentation.main

import android.os.Handler
import info.talvelia.app.App
import info.talvelia.common.logger.Log
import info.talvelia.domain.extensions.withRetry
import info.talvelia.domain.models.data.Camera
import info.talvelia.domain.models.data.SipConfig
import info.talvelia.domain.repositories.auth.IAuthRepository
import info.talvelia.domain.repositories.cameras.ICameraRepository
import info.talvelia.domain.repositories.common.exceptions.RepositoryException
import info.talvelia.domain.repositories.user.IUserRepository
import info.talvelia.presentation.common.ABasePresenter
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.InjectViewState
import moxy.presenterScope
import soft.eac.pushes.PushService
import soft.eac.siplinphone.LinphoneSipClient
import soft.eac.sipservice.SipManager
import soft.eac.sipservice.client.Config

@InjectViewState
class MainPresenter @Inject constructor(
    val authRepository: IAuthRepository,
    val userRepository: IUserRepository,
    val cameraRepository: ICameraRepository
) : ABasePresenter<IMainView>() {

    val handler: Handler get() = App.handler

    /**
     * Held in a field so the same instance is passed to both addOnTokenListener and
     * removeOnTokenListener.
     */
    private val tokenListener: (String) -> Unit = { refreshDeviceId(it) }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        PushService.addOnTokenListener(tokenListener)
    }

    override fun detachView(view: IMainView) {
        super.detachView(view)
    }

    override fun onDestroy() {
        PushService.removeOnTokenListener(tokenListener)
        super.onDestroy()
    }

    fun onCheckSip() {
        if (!SipManager.isActiveSip())
            loadSipConfig()
    }

    private fun refreshDeviceId(deviceId: String): Job = presenterScope.launch {
        authRepository.refreshIdDevice(deviceId)
    }

    //region Sip

    private val sipConfigLoader = Runnable {
        // Errors that are not a RepositoryException, and HTTP 400 responses, are dropped; any
        // other repository error posts the loader again.
        safeRequest({
            withContext(Dispatchers.IO) {
                // A null config ends the load without touching SIP.
                userRepository.getSipConfig()?.let { sipData ->
                    checkActiveIntercoms {
                        if (it == 1) initSip(sipData)
                    }
                }
            }
        }, {
            // Retry only on repository errors other than HTTP 400
            if (it is RepositoryException && it.httpCode != 400) {
                it.printStackTrace()
                Log.e(javaClass.simpleName, "Exception when loading sip config: $it")
                loadSipConfig()
            }
        })
    }

    private fun loadSipConfig() {
        handler.post(sipConfigLoader)
    }

    internal suspend fun checkActiveIntercoms(block: (Int)->Unit) {
        // Проверяем активные домофоны. Если их нет, то не создаём sip-config у клиента
        try {
            val camerasList = cameraRepository.getCameras()
            // Example: with 3 cameras, 2 of them intercoms, and one intercom whose
            // camNotify.isAboutIntercom is true, the block gets 1 once both intercoms have
            // settings.
            prepareNotify(camerasList.filter { it.isIntercom }) {
                block(if (camerasList.any {
                    it.isIntercom && it.camNotify?.isAboutIntercom == true
                }) 1 else 0)
            }
        } catch (ex: Exception) {
            retry(ex) {
                // The check is relaunched in a new coroutine rather than awaited here.
                presenterScope.launch { checkActiveIntercoms(block) }
            }
        }
    }

    /**
     * Each camera's callback decrements the counter, so the block runs once when it reaches zero:
     * with 2 cameras, 2 goes to 1 and then to 0. Null callbacks count too, so a camera with a bad
     * id still lets the block run. An empty list calls the block at once because the counter would
     * never reach zero.
     */
    private fun prepareNotify(cams: List<Camera>, block: (List<Camera>)->Unit) = presenterScope.launch {
        if (cams.isEmpty()) {
            block(cams)
            return@launch
        }
        val counter = AtomicInteger(cams.size)
        cams.forEach { cmr->
            prepareNotify(cmr) { cam->
                if (counter.decrementAndGet() == 0) {
                    block(cams)
                }
            }
        }
    }

    private suspend fun prepareNotify(camera: Camera, block: (Camera?)->Unit) {
        // A null or non-numeric camId reports null instead of loading.
        val camId = camera.camId?.toIntOrNull() ?: return block(null)

        // Settings already on the camera are reused without a request.
        if (camera.camNotify != null)
            return block(camera)

        withRetry {
            // Stored on the camera so checkActiveIntercoms can read camNotify from its own list.
            camera.camNotify = cameraRepository.loadNotifySettings(camId)
            block(camera)
        }
    }

    internal fun initSip(sipData: SipConfig) {
        SipManager.resume { activeSips ->
            val activeSip = activeSips?.firstOrNull()
            if (activeSip != null) {
                // An identical config is already running, so it is left alone.
                if (equals(sipData, activeSip)) {
                    return@resume
                }
                SipManager.stop()
            }
            val config = Config.Builder(
                sipData.serverHost, sipData.userName, sipData.userPassword
            )
                .setServerPort(sipData.serverPort)
                .setTransport(if (sipData.isTcp) Config.Transport.TCP else Config.Transport.UDP)
            // The old client is already stopped at this point, so a config that fails the check
            // leaves SIP off.
            if (!config.check()) {
                return@resume // нет смысла запускать конфиг с ошибками
            }
            SipManager.start(listOf(config.build()), LinphoneSipClient::class.java)
        }
    }

    /**
     * Compares field by field and maps isTcp to the TCP or UDP transport.
     */
    private fun equals(cfg1: SipConfig, cfg2: Config): Boolean =
        cfg1.serverHost == cfg2.serverHost &&
        cfg1.serverPort == cfg2.serverPort &&
        cfg1.userName == cfg2.userName &&
        cfg1.userPassword == cfg2.userPass &&
        (if (cfg1.isTcp) cfg2.transport == Config.Transport.TCP else cfg2.transport == Config.Transport.UDP)

    //endregion

}

package info.talvelia

import info.talvelia.presentation.launch.LaunchActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start (README): LaunchActivity under Robolectric, the host creating App as a device
 * would, against the backend stand-in; prints the activity in front and the texts it shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val host = AppHost()
        host.start(LaunchActivity::class.java)
        host.waitFor(8_000) { host.activity !is LaunchActivity }
        host.waitFor(1_000)
        val activity = host.activity
        println("On screen: ${activity?.javaClass?.name}")
        AppHost.texts(activity?.window?.decorView).forEach { println("  $it") }
        host.stop()
    }
}

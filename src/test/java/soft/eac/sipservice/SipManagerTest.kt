/*
 * Robolectric test of SipManager's stored configs: add accepts one config per account, loadConfigs
 * returns them, and stop clears them.
 */
package soft.eac.sipservice

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RoboConfig
import soft.eac.sipservice.client.Config

@RunWith(RobolectricTestRunner::class)
@RoboConfig(application = Application::class)
class SipManagerTest {

    @Test
    fun storedConfigsAreKeptOncePerAccountAndGoneAfterStop() {
        SipManager.setContext(RuntimeEnvironment.getApplication())
        val config = Config.Builder("127.0.0.1", "1001", "secret").build()

        assertTrue(SipManager.add(config))
        // A second config that differs only in its third argument is refused, and the list keeps
        // the first one.
        assertFalse(SipManager.add(Config.Builder("127.0.0.1", "1001", "other").build()))
        assertEquals(listOf(config), SipManager.loadConfigs())

        SipManager.stop()
        assertEquals(emptyList<Config>(), SipManager.loadConfigs())
    }
}

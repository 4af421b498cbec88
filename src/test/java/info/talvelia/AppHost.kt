package info.talvelia

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import info.talvelia.domain.models.data.User
import info.talvelia.domain.repositories.user.local.UserLocalStorageRealm
import info.talvelia.presentation.launch.LaunchActivity
import info.talvelia.presentation.main.MainActivity
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import soft.eac.sipservice.SipService
import soft.eac.videoservice.VideoService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.backend.BackendStandIn

/**
 * Runs the app as the host would: the backend stand-in on a loopback port, the app's settings
 * pointing at it, and each activity that the app starts brought up in turn. As a test's rule it
 * starts each test on a clean store and stops the app and the backend after it.
 */
class AppHost : ExternalResource() {
    val backend: BackendStandIn = BackendStandIn().start()
    private val app get() = RuntimeEnvironment.getApplication()
    var activity: Activity? = null
        private set
    private var controller: ActivityController<out Activity>? = null
    /** The app's services as the host runs them. */
    val services = mutableMapOf<Class<*>, android.app.Service>()

    init {
        // Each test is a fresh start of the app: the preferences singleton of an earlier test's
        // application is dropped, as a new process would not have it.
        soft.eac.appmvptemplate.common.Storage::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        System.setProperty("talvelia.baseUrl", backend.baseUrl)
        System.setProperty("talvelia.pushReportUrl", backend.pushReportUrl)
        // The system binds the app's services when it asks; Robolectric needs to be told which.
        listOf(VideoService::class.java, SipService::class.java).forEach { type ->
            val binder = Robolectric.setupService(type).also { services[type] = it }.onBind(Intent(app, type))
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, type), ComponentName(app, type), binder)
        }
    }


    /** Starts the app already signed in as that seed account (its user stored as sign-in stores it). */
    fun startSignedIn(login: String): MainActivity {
        val user = User(login = login, token = backend.signIn(login))
        runBlocking { UserLocalStorageRealm().save(user) }
        start(LaunchActivity::class.java)
        return waitForActivity(MainActivity::class.java)
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T {
        val next = Robolectric.buildActivity(type, intent)
        controller?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        controller = next
        activity = next.setup().get()
        return next.get()
    }

    /** The state that the activity in front saves when the user leaves it. */
    fun saveState(): android.os.Bundle = android.os.Bundle().also { controller!!.saveInstanceState(it) }

    /** Recreates the activity in front as a turn of the screen does, its presenters kept. */
    fun recreate(): Activity = controller!!.recreate().get().also { activity = it }

    /**
     * Runs the main looper while background work (network, coroutines) goes on, following the
     * activities that the app starts, until [done] holds or the time runs out.
     */
    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean = { false }): Activity? {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // The looper's clock follows the real one, so delayed work (the player's own thread
            // too) comes due as on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS))
            follow()
            if (done()) return activity
            Thread.sleep(STEP_MS)
        }
        return activity
    }

    /** Waits until the activity of that type is in front and the app has settled. */
    fun <T : Activity> waitForActivity(type: Class<T>, timeoutMs: Long = 10_000): T {
        waitFor(timeoutMs) { type.isInstance(activity) }
        waitFor(SETTLE_MS)
        @Suppress("UNCHECKED_CAST")
        return activity as? T ?: throw AssertionError("${type.simpleName} did not open; in front: ${activity?.javaClass?.simpleName}")
    }

    private fun follow() {
        val next = shadowOf(app).nextStartedActivity ?: activity?.let { shadowOf(it).nextStartedActivity } ?: return
        val component = next.component ?: return
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<Activity>
        start(type, next)
    }

    /** The playback that VideoManager holds under that key. */
    fun playback(key: String): soft.eac.videoservice.playback.Playback? {
        var result: soft.eac.videoservice.playback.Playback? = null
        soft.eac.videoservice.VideoManager.getPlayback(key) { result = it }
        return result
    }

    /**
     * Opens a door with that button as a user does: taps it, checks the panel that the app shows
     * once the backend opened the door, closes it with its button, checks that the button stays off
     * while the door shows open and is given back after 5 s. Returns the button's word while off.
     */
    fun openDoor(door: TextView): String {
        tap(door)
        waitFor { backend.openedDoors.isNotEmpty() }
        waitFor(500)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("no door panel", dialog?.isShowing == true)
        val panel = dialog!!.window!!.decorView
        assertEquals(listOf("Дверь открыта", "Продолжить"), texts(panel))
        tap(ArrayList<View>().also { panel.findViewsWithText(it, "Продолжить", View.FIND_VIEWS_WITH_TEXT) }.single())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertFalse("the door shows open for 5 s", door.isEnabled)
        val word = door.text.toString()
        waitFor(7_000) { door.isEnabled }
        assertTrue("given back after 5 s", door.isEnabled)
        return word
    }

    /** Clears what an earlier test of this process stored (the Realm stand-in lives in memory). */
    override fun before() {
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.deleteAll() } }
    }

    override fun after() = stop()

    fun stop() {
        runCatching { controller?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() } }
        runCatching { backend.shutdown() }
    }

    companion object {
        private const val SETTLE_MS = 1_500L
        private const val STEP_MS = 20L

        /** The item view of the list that shows that text (laid out on a tall screen). */
        fun <T : View> itemShowing(list: androidx.recyclerview.widget.RecyclerView, type: Class<T>, text: String): T {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 6000)
            return (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance(type).first { text in texts(it) }
        }

        /** Taps the view as a user does, which needs it shown on screen at a size. */
        fun tap(view: View) {
            val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)
            assertTrue("$name is not shown", view.isShown && view.width > 0 && view.height > 0)
            view.performClick()
        }

        /** The texts shown on screen, top to bottom. */
        fun texts(view: View?): List<String> = when {
            view == null || view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}

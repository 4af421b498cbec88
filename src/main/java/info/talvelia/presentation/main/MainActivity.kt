/*
 * Hosts the app's four bottom-navigation tabs, swapping the matching fragment into contentFrame
 * whenever a tab is selected, and carries out presenter commands by setting the navigation's
 * selected item. A deep-link extra on the launching intent, or on one delivered to onNewIntent,
 * opens the events tab for the camera in that intent; the extra is removed once handled, while the
 * camera extra stays. While started it gives SipManager a hook to request permissions and records
 * its started state in StorageUtils. A companion flag set by onCheckSipService makes the next
 * onStart run the SIP check once.
 */
package info.talvelia.presentation.main

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.core.view.ViewCompat

import dagger.android.AndroidInjection

import info.talvelia.R
import info.talvelia.app.App
import info.talvelia.common.utils.IntercomUtils
import info.talvelia.common.utils.StorageUtils
import info.talvelia.databinding.ActivityMainBinding
import info.talvelia.domain.models.data.Camera
import info.talvelia.presentation.cameras.list.CameraListFragment
import info.talvelia.presentation.common.activities.AActivityForResult
import info.talvelia.presentation.events.EventListFragment
import info.talvelia.presentation.menu.MenuFragment
import info.talvelia.presentation.templates.TemplateListFragment

import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultListener
import soft.eac.sipservice.SipManager

/**
 * R.id.contentFrame is the container that replace fills and that the reselect listener checks for
 * a fragment.
 */
class MainActivity: AActivityForResult(
    ActivityMainBinding::class.java, R.id.contentFrame
),
    IMainView {
    companion object {
        private const val ARG_DEEP_LINK = "ARG_DEEP_LINK"
        private const val ARG_CAMERA = "ARG_CAMERA"
        private const val DEEP_LINK_CAM_EVENTS = "DEEP_LINK_CAM_EVENTS"
        /**
         * Lives in the companion, so it is shared by every instance; isCheckSipService consumes
         * each set exactly once.
         */
        private val isCheckSipService = AtomicBoolean()

        /**
         * NEW_TASK lets the app context start an activity, and CLEAR_TASK finishes whatever the
         * old task held.
         */
        fun show() {
            val context = App.context
            context.startActivity(Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /**
         * SINGLE_TOP sends this to onNewIntent when an instance is already on top; otherwise
         * setupBottomNavigationView reads the deep link during onCreate.
         */
        fun showEvents(context: Context, camera: Camera) {
            context.startActivity(Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(ARG_DEEP_LINK, DEEP_LINK_CAM_EVENTS)
                .putExtra(ARG_CAMERA, camera))
        }

        fun onCheckSipService() {
            isCheckSipService.set(true)
        }

        /**
         * Reads and clears the flag in one atomic step, so two onStart calls cannot both see true.
         */
        fun isCheckSipService() = isCheckSipService.getAndSet(false)
    }

    /**
     * Re-runs the SIP check for results carrying IntercomUtils' request code, returning true only
     * for that code.
     */
    private val sipStartTrigger = object: IOnRequestPermissionsResultListener {
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
            if (IntercomUtils.checkRequestCode(requestCode)) {
                onCheckSip()
                return true
            }
            return false
        }
    }

    @InjectPresenter
    @Inject
    lateinit var presenter: MainPresenter

    /**
     * Hands Moxy the Dagger-injected instance instead of letting Moxy construct one.
     */
    @ProvidePresenter
    fun providePresenter(): MainPresenter {
        return presenter
    }

    /**
     * Fetched from the base class on every access rather than cached.
     */
    private val binding: ActivityMainBinding
        get() = getViewBinding<ActivityMainBinding>()

    override fun inject() {
        AndroidInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupBottomNavigationView()
        // Paired with removeListener in onDestroy.
        addListener(sipStartTrigger)
    }

    override fun onDestroy() {
        removeListener(sipStartTrigger)
        super.onDestroy()
    }

    /**
     * showEvents reaches an instance already on top here. Its camera's events replace the tab's
     * list, which selecting the tab again would keep.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && getDeepLink(intent) == DEEP_LINK_CAM_EVENTS) {
            // setIntent makes getCamera read this intent's camera when the events fragment is
            // built.
            setIntent(intent)
            binding.bottomNavigation.run {
                if (selectedItemId == R.id.item_events) showFragmentFromMenu(menu.findItem(R.id.item_events))
                else launchEventsScreen()
            }
            // Only the deep link is removed; the camera extra stays, so later events-tab
            // selections keep showing that camera.
            removeDeepLink()
        }
    }

    override fun onStart() {
        super.onStart()

        // Set true here and false in onStop, so it reflects whether this activity is started.
        StorageUtils.setMainActivityState(true)
        // The hook exists only between onStart and onStop; SipManager passes the permissions it
        // needs and a callback that receives the outcome.
        SipManager.requestPermissionsListeners = { permissions, response ->
            // Request code for permissions asked by the SIP service
            val code = 4221
            val requested = permissions.isNotEmpty()
            addListener(object: IOnRequestPermissionsResultListener {
                override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
                    if (requestCode == code) {
                        // Reports success only when checkPermissions returns exactly 1f. An interrupted
                        // request's empty results count as refused.
                        response.invoke((grantResults.isNotEmpty() || !requested) && checkPermissions(grantResults) == 1f)
                        return true
                    }
                    return false
                }

            })
            runRequestPermissions(permissions, code)
        }

        // Runs the check only if onCheckSipService was called since the last time the flag was
        // read.
        if (isCheckSipService()) {
            onCheckSip()
        }
    }

    override fun onStop() {
        super.onStop()
        StorageUtils.setMainActivityState(false)
        // After onStop SipManager has no hook left to request permissions through.
        SipManager.requestPermissionsListeners = null
    }

    override fun launchMainScreen() {
        // Setting selectedItemId fires the selected listener, or the reselected listener if this
        // item is already selected.
        binding.bottomNavigation.selectedItemId = R.id.item_main
    }

    override fun launchTemplatesScreen() {
        binding.bottomNavigation.selectedItemId = R.id.item_templates
    }

    override fun launchEventsScreen() {
        binding.bottomNavigation.selectedItemId = R.id.item_events
    }

    override fun launchMenuScreen() {
        binding.bottomNavigation.selectedItemId = R.id.item_menu
    }

    override fun onCheckSip() {
        // Nothing happens unless IntercomUtils.hasPermissions returns true; the presenter is told
        // only once RECORD_AUDIO is granted.
        if (IntercomUtils.hasPermissions(this)) {
            runRequestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO)) { allow ->
                if (allow) {
                    presenter.onCheckSip()
                }
            }
        }
    }

    private fun setupBottomNavigationView() {
        binding.bottomNavigation.run {
            // Returning showFragmentFromMenu's result decides whether the item is shown as
            // selected.
            setOnItemSelectedListener {
                showFragmentFromMenu(it)
            }
            setOnItemReselectedListener {
                // Reselecting reloads the tab only when the container is empty, so normally the
                // current fragment is kept.
                if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
                    showFragmentFromMenu(it)
                }
            }

            // Runs after both listeners are set, so this initial selection loads its fragment.
            if (getDeepLink(intent) == DEEP_LINK_CAM_EVENTS) {
                launchEventsScreen()
            } else {
                launchMainScreen()
            }

            // Replaces the view's own insets handling with a listener that applies nothing and
            // passes the insets on unchanged.
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                insets
            }
        }

        // Runs after the initial selection, which needs the deep link.
        removeDeepLink()
    }

    /**
     * Unknown ids return false, so such items are not shown as selected.
     */
    private fun showFragmentFromMenu(menuItem: MenuItem): Boolean =
        when (menuItem.itemId) {
            R.id.item_main -> {
                replace(CameraListFragment())
                true
            }

            R.id.item_events -> {
                // getCamera yields null unless the current intent carries a camera, as showEvents
                // intents do.
                replace(EventListFragment.create(getCamera()))
                true
            }

            R.id.item_templates -> {
                replace(TemplateListFragment())
                true
            }

            R.id.item_menu -> {
                replace(MenuFragment())
                true
            }

            else -> false
        }

    /**
     * Both helpers fall back to the activity's current intent when none is passed.
     */
    private fun getDeepLink(inIntent: Intent? = null) = (inIntent ?: intent).getStringExtra(ARG_DEEP_LINK)
    private fun getCamera(inIntent: Intent? = null) = (inIntent ?: intent).getParcelableExtra<Camera>(ARG_CAMERA)
    private fun removeDeepLink() {
        intent.removeExtra(ARG_DEEP_LINK)
    }
}

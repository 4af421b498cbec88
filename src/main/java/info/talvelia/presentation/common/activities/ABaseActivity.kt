/*
 * Base activity for screens built on the template's request activity. On create it turns on
 * edge-to-edge drawing, then pads the bound root view so content stays clear of the system bars.
 * It also carries out the IView message calls: toasts from text or a string resource, and short
 * snackbars that can have an action button. Loading progress is only logged, never shown.
 */
package info.talvelia.presentation.common.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar
import info.talvelia.R
import info.talvelia.common.logger.Log
import info.talvelia.presentation.common.IView
import info.talvelia.presentation.common.actions.Action

abstract class ABaseActivity(
    viewBinding: Class<out ViewBinding>,
    containerId: Int = 0,
) : soft.eac.appmvptemplate.views.ARequestActivity(viewBinding, containerId), IView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Runs after enableEdgeToEdge, so content draws behind the bars and this listener adds
        // back the space they cover.
        setSystemBarsPadding()
    }

    private fun setSystemBarsPadding() {
        ViewCompat.setOnApplyWindowInsetsListener((viewBinding as ViewBinding).root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val navigationBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // The top padding comes from the system bars and the bottom from the navigation bar,
            // while start and end keep their current values. With a 24px status bar and a 48px
            // navigation bar, the root gets top 24 and bottom 48.
            view.setPadding(view.paddingStart, systemBars.top, view.paddingEnd, navigationBarsInsets.bottom)

            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    override fun showLoadingProgress(show: Boolean) {
        // No progress indicator here, the request is only logged
        Log.d(this::class.java.simpleName, "Progress can't be ${if (show) "showing" else "hiding"}")
    }

    override fun showToast(message: String) {
        toast(message)
    }

    override fun showToast(messageId: Int) {
        val message = resources.getString(messageId)
        toast(message)
    }

    override fun showSnack(message: String, action: Action?) {
        showSnackMessage(message, action)
    }

    override fun showSnack(messageId: Int, action: Action?) {
        showSnackMessage(getString(messageId), action)
    }

    private fun showSnackMessage(message: String?, snackAction: Action?) {
        val contentView = findViewById<View>(android.R.id.content) as ViewGroup

        // The snackbar is anchored on the first child of android.R.id.content, which is the
        // activity's own root layout.
        val view = contentView.getChildAt(0)

        // A null message falls back to error_while_loading, and setDuration(3000) replaces
        // LENGTH_SHORT with 3000 ms.
        val snackbar = Snackbar
            .make(view, message ?: getString(R.string.error_while_loading), Snackbar.LENGTH_SHORT)
            .setDuration(3000)

        if (snackAction != null)
            snackbar.setAction(snackAction.buttonText) { snackAction.execute() }

        snackbar.show()
    }
}

/*
 * Base list fragment on the template's list fragment, and it carries out IListView. Toast and
 * snackbar calls mirror the base activity, but snackbars are anchored on the fragment's own root
 * view. setData passes the new items straight to the superclass adapter.
 */
package info.talvelia.presentation.common.list

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar
import info.talvelia.R
import info.talvelia.presentation.common.actions.Action

abstract class ABaseListFragment<D, VH : RecyclerView.ViewHolder>(
    binding: Class<out ViewBinding>,
    rvListId: Int = 0,
    srViewId: Int = 0,
    containerId: Int = 0
) : soft.eac.appmvptemplate.views.ABaseListFragment<D, VH>(binding, rvListId, srViewId, containerId), IListView<D> {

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
        // The fragment's view is null before its view is created and after it is destroyed, so a
        // snackbar requested then throws.
        val contentView = view ?: throw IllegalStateException("View is not initialized here")

        val snackbar = Snackbar
            .make(contentView, message ?: getString(R.string.error_while_loading), Snackbar.LENGTH_SHORT)
            .setDuration(3000)

        if (snackAction != null)
            snackbar.setAction(snackAction.buttonText) { snackAction.execute() }

        snackbar.show()
    }

    override fun setData(dataSet: List<D>) {
        adapter.setData(dataSet)
    }
}

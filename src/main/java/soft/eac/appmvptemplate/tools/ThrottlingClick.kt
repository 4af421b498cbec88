/*
 * A click listener that runs block on the clicked view, dropping repeat clicks within the timeout.
 */
package soft.eac.appmvptemplate.tools

import android.view.View

class ThrottlingClick(timeout: Long = 1000, private val block: View.() -> Unit) :
    ThrottlingAction(timeout, null), View.OnClickListener {
    private var view: View? = null
    private val action: () -> Unit = { view?.block() }
    override fun actionProvider() = action
    override fun onClick(v: View?) {
        v ?: return
        // The view is stored so the inherited throttled action can reach it.
        view = v
        invoke()
    }
}

/*
 * Contract for the host activity, implemented by ABaseActivity. It covers going back, full-screen
 * and action bar state, toasts, and the toolbar title. It also covers fragment add and replace
 * with an optional container, tag, back stack entry and animation.
 */
package soft.eac.appmvptemplate.views

import androidx.fragment.app.Fragment

/**
 * What a fragment asks of the activity that hosts it.
 */
interface IBaseActivity {
    fun toBack()
    fun setFullScreen(state: Boolean)
    fun showActionBar(state: Boolean)
    fun showBackArrow(state: Boolean)
    /**
     * The resource overloads resolve the text, with format arguments if given, and show it as
     * toast(message) does.
     */
    fun toast(stringId: Int)
    fun toast(stringId: Int, vararg args: Any)
    fun toast(message: String)
    fun setToolbarTitle(titleId: Int)
    fun setToolbarTitle(title: String)
    fun clearToolbar()
    /**
     * Each add and replace returns whether the transaction was scheduled; in ABaseActivity, false
     * means there is no container or state is already saved.
     */
    fun add(containerId: Int, fragment: Fragment, backStack: Boolean): Boolean
    fun add(containerId: Int, fragment: Fragment, backStack: Boolean, animation: ABaseActivity.Animation?): Boolean
    /**
     * Overloads without a containerId use the activity's default container.
     */
    fun add(fragment: Fragment): Boolean
    fun add(fragment: Fragment, tag: String?): Boolean
    fun add(fragment: Fragment, tag: String?, animation: ABaseActivity.Animation?): Boolean
    fun add(fragment: Fragment, animation: ABaseActivity.Animation?): Boolean
    fun add(fragment: Fragment, backStack: Boolean): Boolean
    fun add(fragment: Fragment, backStack: Boolean, tag: String?): Boolean
    fun add(fragment: Fragment, backStack: Boolean, tag: String?, animation: ABaseActivity.Animation?): Boolean
    fun add(fragment: Fragment, backStack: Boolean, animation: ABaseActivity.Animation?): Boolean
    fun replace(containerId: Int, fragment: Fragment, backStack: Boolean): Boolean
    fun replace(containerId: Int, fragment: Fragment, backStack: Boolean, animation: ABaseActivity.Animation?): Boolean
    fun replace(fragment: Fragment): Boolean
    fun replace(fragment: Fragment, tag: String?): Boolean
    fun replace(fragment: Fragment, tag: String?, animation: ABaseActivity.Animation?): Boolean
    fun replace(fragment: Fragment, animation: ABaseActivity.Animation?): Boolean
    fun replace(fragment: Fragment, backStack: Boolean): Boolean
    fun replace(fragment: Fragment, backStack: Boolean, tag: String?): Boolean
    fun replace(fragment: Fragment, backStack: Boolean, tag: String?, animation: ABaseActivity.Animation?): Boolean
    fun replace(fragment: Fragment, backStack: Boolean, animation: ABaseActivity.Animation?): Boolean
    /**
     * Checks the fragments currently added, not the back stack entries.
     */
    fun inBackStack(fragment: Fragment): Boolean
    /**
     * true if any added fragment is an instance of clazz, subclasses included.
     */
    fun <T> inBackStack(clazz: Class<T>): Boolean
}

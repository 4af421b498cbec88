/*
 * Provides a base Moxy fragment that builds its view from a ViewBinding class (by reflection) or a
 * layout resource, and routes toolbar, toast, scene, permission, activity-result and back-press
 * calls. Its scene methods go to a lazily built SceneTools, and the permission, result and
 * listener methods go to the host activity when it is an ARequestActivity. Child fragments go
 * either into this fragment's own container or, when containerId is 0, through the host
 * ABaseActivity. When there is no suitable host, a no-op stub activity or a false, empty or zero
 * fallback is used, so callers never get a null host.
 */
package soft.eac.appmvptemplate.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.viewbinding.ViewBinding
import moxy.MvpAppCompatFragment
import soft.eac.appmvptemplate.common.IOnActivityResultListener
import soft.eac.appmvptemplate.common.IOnBackPressedListener
import soft.eac.appmvptemplate.common.IOnBackPressedProvider
import soft.eac.appmvptemplate.common.IOnRequestPermissionsResultListener
import soft.eac.appmvptemplate.common.IPermissionAndResultProvider

/**
 * layoutId is inflated only when no binding class was given. A containerId of 0 sends add and
 * replace to the host activity, and any other value puts child fragments into that view inside
 * this fragment.
 */
@Suppress("LeakingThis")
open class ABaseFragment @JvmOverloads constructor(
    val layoutId: Int = 0,
    val containerId: Int = 0
) : MvpAppCompatFragment(), IPermissionAndResultProvider, IOnBackPressedProvider,
    IOnBackPressedListener, ISceneTools {

    companion object {

        /**
         * Returned by getBaseActivity when the fragment is detached or its host is not an
         * ABaseActivity. Every method does nothing, and every add, replace and inBackStack returns
         * false, so callers never need a null check.
         */
        private val stubBaseActivity: IBaseActivity = object : IBaseActivity {

            override fun toBack() {
            }

            override fun setFullScreen(state: Boolean) {
            }

            override fun showActionBar(state: Boolean) {
            }

            override fun showBackArrow(state: Boolean) {
            }

            override fun toast(stringId: Int) {
            }

            override fun toast(stringId: Int, vararg args: Any) {
            }

            override fun toast(message: String) {
            }

            override fun setToolbarTitle(titleId: Int) {
            }

            override fun setToolbarTitle(title: String) {
            }

            override fun clearToolbar() {
            }

            override fun add(
                containerId: Int,
                fragment: Fragment,
                backStack: Boolean
            ): Boolean = false

            override fun add(
                containerId: Int,
                fragment: Fragment,
                backStack: Boolean,
                animation: ABaseActivity.Animation?
            ): Boolean = false

            override fun add(fragment: Fragment): Boolean = false

            override fun add(fragment: Fragment, tag: String?): Boolean = false

            override fun add(
                fragment: Fragment,
                tag: String?,
                animation: ABaseActivity.Animation?
            ): Boolean = false

            override fun add(fragment: Fragment, animation: ABaseActivity.Animation?): Boolean =
                false

            override fun add(fragment: Fragment, backStack: Boolean): Boolean = false

            override fun add(fragment: Fragment, backStack: Boolean, tag: String?): Boolean = false

            override fun add(
                fragment: Fragment,
                backStack: Boolean,
                tag: String?,
                animation: ABaseActivity.Animation?
            ): Boolean = false

            override fun add(
                fragment: Fragment,
                backStack: Boolean,
                animation: ABaseActivity.Animation?
            ): Boolean = false

            override fun replace(
                containerId: Int,
                fragment: Fragment,
                backStack: Boolean
            ): Boolean = false

            override fun replace(
                containerId: Int,
                fragment: Fragment,
                backStack: Boolean,
                animation: ABaseActivity.Animation?
            ): Boolean = false

            override fun replace(fragment: Fragment): Boolean = false

            override fun replace(fragment: Fragment, tag: String?): Boolean = false

            override fun replace(
                fragment: Fragment,
                tag: String?,
                animation: ABaseActivity.Animation?
            ): Boolean = false

            override fun replace(
                fragment: Fragment,
                animation: ABaseActivity.Animation?
            ): Boolean = false

            override fun replace(fragment: Fragment, backStack: Boolean): Boolean = false

            override fun replace(fragment: Fragment, backStack: Boolean, tag: String?): Boolean =
                false

            override fun replace(
                fragment: Fragment,
                backStack: Boolean,
                tag: String?,
                animation: ABaseActivity.Animation?
            ): Boolean = false

            override fun replace(
                fragment: Fragment,
                backStack: Boolean,
                animation: ABaseActivity.Animation?
            ): Boolean = false

            override fun inBackStack(fragment: Fragment): Boolean = false

            override fun <T> inBackStack(clazz: Class<T>): Boolean = false
        }

    }

    private var isInjected = false
    private var toast: Toast? = null
    /**
     * Built on first use with requireContext(), so the first scene call must come after the
     * fragment is attached or it throws. The container is passed as a reference to
     * provideSceneContainer rather than as a view.
     */
    private val sceneTools: ISceneTools by lazy {
        SceneTools(
            requireContext(),
            ::provideSceneContainer
        )
    }
    /**
     * Set only by the binding-class constructors. While it is null, onCreateView falls back to
     * layoutId.
     */
    private var viewBindingClass: Class<*>? = null
    private var bindingInstance: ViewBinding? = null

    /**
     * The inflated binding, once the view is created.
     */
    @get:JvmName("viewBindingInstance")
    val viewBinding: ViewBinding? get() = bindingInstance

    /**
     * Keeps only the binding class, with layoutId set to 0. Inflation is put off until
     * onCreateView, where the real parent container is known.
     */
    @JvmOverloads
    constructor(viewBinding: Class<*>, containerId: Int = 0) : this(
        0,
        containerId
    ) {
        this.viewBindingClass = viewBinding
    }

    @JvmOverloads
    constructor(viewBinding: Class<*>, context: Context, containerId: Int = 0) : this(
        viewBinding,
        containerId
    ) {
        // Looks up the static inflate(LayoutInflater, ViewGroup, boolean) that generated bindings
        // declare, and inflates at once with no parent. onCreateView then returns this root as it
        // is, instead of inflating again.
        val method = viewBinding
            .getDeclaredMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.java
            )
        bindingInstance =
            method.invoke(null, LayoutInflater.from(context), null, false) as ViewBinding
    }

    /**
     * Hook for subclasses to set up dependencies. onCreate calls it at most once per instance.
     */
    open fun inject() {
    }

    protected open fun isInitToolbarDefault(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag stops a second injection if onCreate runs again on the same instance. inject
        // runs before super.onCreate, so whatever it sets up is ready when the superclass's
        // onCreate runs.
        if (!isInjected) {
            isInjected = true
            inject()
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A binding inflated early by the context constructor wins over everything else.
        bindingInstance?.root?.let {
            return it
        }
        val viewBinding = this.viewBindingClass
        val view = if (viewBinding == null) {
            null
        } else {
            val method = viewBinding
                .getDeclaredMethod(
                    "inflate",
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Boolean::class.java
                )
            // Attach is false, so the fragment framework adds the root to the container itself.
            bindingInstance = method.invoke(null, layoutInflater, container, false) as ViewBinding
            bindingInstance?.root
        }
        // When neither binding path gave a view, layoutId is inflated. With the primary
        // constructor's default of 0, that is a resource id of 0.
        return view ?: inflater.inflate(
            layoutId,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclasses that set up their own toolbar return false from isInitToolbarDefault to keep
        // the host from clearing it.
        if (isInitToolbarDefault()) {
            getBaseActivity().clearToolbar()
        }
    }

    override fun currentScene(): Scene? {
        return sceneTools.currentScene()
    }

    /**
     * Subclasses must override this before any scene call reaches SceneTools, because the default
     * throws.
     */
    override fun provideSceneContainer(): ViewGroup {
        throw IllegalStateException()
    }

    override fun onSceneEnter(layoutId: Int, block: (view: View) -> Unit): Scene {
        return sceneTools.onSceneEnter(layoutId, block)
    }

    override fun toScene(
        scene: Scene,
        transitionId: Int,
        isEnter: Boolean,
        listener: Transition.TransitionListener?
    ): Boolean {
        return sceneTools.toScene(scene, transitionId, isEnter, listener)
    }

    @JvmOverloads
    fun add(
        fragment: Fragment,
        backStack: Boolean = false,
        tag: String? = null,
        animation: ABaseActivity.Animation? = null
    ) {
        // A null tag falls back to the fragment's class name, which is used both as the
        // transaction tag and as the back-stack name.
        val tagTxn = tag ?: fragment.javaClass.name
        if (containerId == 0) {
            getBaseActivity().add(fragment, backStack, tagTxn, animation)
        } else {
            // Makes sure the child container is shown. It may have been hidden by onBackPressed
            // after its last entry was popped.
            visible(view?.findViewById<View>(containerId))
            // Without back-stack mode, every existing child entry is popped first. For example,
            // with 2 entries, popBackStack is queued twice before the new transaction is
            // committed.
            if (!backStack) {
                repeat(childFragmentManager.backStackEntryCount) {
                    childFragmentManager.popBackStack()
                }
            }
            childFragmentManager.beginTransaction()
                .add(containerId, fragment, tagTxn)
                .let {
                    // Both branches hand the same transaction on. The animation is applied only
                    // when one was passed.
                    it.takeIf {
                        animation != null
                    }?.apply {
                        ABaseActivity.applyAnimation(this, animation!!)
                    } ?: it
                }
                .let {
                    // The result of takeIf is ignored. The original transaction goes on to commit,
                    // with addToBackStack called on it only when backStack is true.
                    it.takeIf {
                        backStack
                    }?.addToBackStack(tagTxn)
                    it
                }
                .commit()
        }
    }

    @JvmOverloads
    fun replace(
        fragment: Fragment,
        backStack: Boolean = false,
        tag: String? = null,
        animation: ABaseActivity.Animation? = null
    ) {
        // Same flow as add, except that the container's current fragment is replaced rather than
        // stacked over.
        val tagTxn = tag ?: fragment.javaClass.name
        if (containerId == 0) {
            getBaseActivity().replace(fragment, backStack, tagTxn, animation)
        } else {
            visible(view?.findViewById<View>(containerId))
            if (!backStack) {
                repeat(childFragmentManager.backStackEntryCount) {
                    childFragmentManager.popBackStack()
                }
            }
            childFragmentManager.beginTransaction()
                .replace(containerId, fragment, tagTxn)
                .let {
                    it.takeIf {
                        animation != null
                    }?.apply {
                        ABaseActivity.applyAnimation(this, animation!!)
                    } ?: it
                }
                .let {
                    it.takeIf {
                        backStack
                    }?.addToBackStack(tagTxn)
                    it
                }
                .commit()
        }
    }

    /**
     * Only this fragment's child back stack is consulted. Returning false tells the caller that
     * nothing was consumed.
     */
    override fun onBackPressed(): Boolean {
        childFragmentManager
            .let {
                // The count is read before the pop, which is queued. For example, with count 1 the
                // pop leaves 0 entries, so the child container is hidden and true is returned.
                // With count 0, false is returned.
                val count = it.backStackEntryCount
                if (count > 0) {
                    it.popBackStack()
                    // Hide the child container once the last entry is popped
                    if (count - 1 == 0 && containerId != 0) {
                        view?.findViewById<View>(containerId)?.apply { visible(this, false) }
                    }
                    return true
                }
            }
        return false
    }

    /**
     * A null view is ignored. A false state uses GONE, not INVISIBLE, so the view also gives up
     * its layout space.
     */
    fun visible(view: View?, state: Boolean = true) {
        view?.visibility = if (state) View.VISIBLE else View.GONE
    }

    fun visible(views: Array<out View?>, state: Boolean = true) {
        views.forEach { visible(it, state) }
    }

    /**
     * A vararg array resolves to the array overload with its default state of true.
     */
    fun visible(vararg views: View?) {
        visible(views)
    }

    /**
     * The same as visible, with the default state flipped to false so that the views become GONE.
     */
    fun gone(views: Array<out View?>, state: Boolean = false) {
        visible(views, state)
    }

    fun gone(vararg views: View?) {
        gone(views)
    }

    /**
     * Does nothing when detached or when the service is not an InputMethodManager. Hiding uses the
     * view's window token, so the view must be attached to a window.
     */
    fun keyboard(view: View, state: Boolean) {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.also {
                when (state) {
                    true -> it.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
                    else -> it.hideSoftInputFromWindow(
                        view.applicationWindowToken,
                        0
                    )
                }
            }
    }

    /**
     * The string is resolved only while attached. Otherwise the call does nothing.
     */
    open fun toast(stringId: Int) {
        context?.getString(stringId)?.let {
            toast(it)
        }
    }

    open fun toast(stringId: Int, vararg args: Any) {
        context?.getString(stringId, *args)?.let {
            toast(it)
        }
    }

    /**
     * Synchronized so that the swap of the shared toast field and the show run as one step for
     * this instance.
     */
    @Synchronized
    open fun toast(message: String) {
        // A detached fragment shows nothing.
        val ctx = context ?: return
        // The field is cleared before the previous toast is cancelled, so at most one toast from
        // this fragment is on screen and a new message replaces the old one at once.
        if (toast != null) {
            with(toast) {
                toast = null
                this?.cancel()
            }
        }

        toast = Toast.makeText(ctx, message, Toast.LENGTH_LONG)

        with(toast) {
            this?.show()
        }
    }

    /**
     * The cast is unchecked, so asking for the wrong binding type fails where the result is used.
     * It throws when no binding has been inflated yet or none was set up.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewBinding> getViewBinding(): T =
        (bindingInstance.takeIf { it is ViewBinding } as T?)
            ?: throw IllegalStateException("Need call constructor with define viewBinding type")

    /**
     * This and the methods below forward to the host only when it is an ARequestActivity.
     * Otherwise they report false, an empty list or 0f, or do nothing.
     */
    override fun runActivityForResult(intent: Intent, requestCode: Int): Boolean {
        return (activity as? ARequestActivity)?.runActivityForResult(intent, requestCode) ?: false
    }

    override fun runActivityForResult(intent: Intent, call: (resultCode: Int, data: Intent?) -> Unit): Boolean {
        return (activity as? ARequestActivity)?.runActivityForResult(intent, call) ?: false
    }

    override fun getOnActivityResultListeners(): List<IOnActivityResultListener> {
        return (activity as? ARequestActivity)?.getOnActivityResultListeners() ?: emptyList()
    }

    override fun addListener(l: IOnActivityResultListener): Boolean {
        return (activity as? ARequestActivity)?.addListener(l) ?: false
    }

    override fun removeListener(l: IOnActivityResultListener): Boolean {
        return (activity as? ARequestActivity)?.removeListener(l) ?: false
    }

    override fun clearOnActivityResultListeners() {
        (activity as? ARequestActivity)?.clearOnActivityResultListeners()
    }

    override fun checkPermissions(permissions: IntArray): Float {
        return (activity as? ARequestActivity)?.checkPermissions(permissions) ?: 0f
    }

    override fun checkPermissions(permissions: Array<out String>): Float {
        return (activity as? ARequestActivity)?.checkPermissions(permissions) ?: 0f
    }

    override fun runRequestPermissions(permissions: Array<out String>, requestCode: Int): Boolean {
        return (activity as? ARequestActivity)?.runRequestPermissions(permissions, requestCode)
            ?: false
    }

    override fun runRequestPermissions(permissions: Array<out String>, callback: (accepted: Boolean) -> Unit): Boolean {
        return (activity as? ARequestActivity)?.runRequestPermissions(permissions, callback) ?: false
    }

    override fun getOnRequestPermissionsResultListeners(): List<IOnRequestPermissionsResultListener> {
        return (activity as? ARequestActivity)?.getOnRequestPermissionsResultListeners() ?: emptyList()
    }

    override fun addListener(l: IOnRequestPermissionsResultListener): Boolean {
        return (activity as? ARequestActivity)?.addListener(l) ?: false
    }

    override fun removeListener(l: IOnRequestPermissionsResultListener): Boolean {
        return (activity as? ARequestActivity)?.removeListener(l) ?: false
    }

    override fun clearOnRequestPermissionsResultListeners() {
        (activity as? ARequestActivity)?.clearOnRequestPermissionsResultListeners()
    }

    override fun getOnBackPressedListeners(): List<IOnBackPressedListener> {
        return (activity as? ARequestActivity)?.getOnBackPressedListeners() ?: emptyList()
    }

    override fun addListener(l: IOnBackPressedListener): Boolean {
        return (activity as? ARequestActivity)?.addListener(l) ?: false
    }

    override fun removeListener(l: IOnBackPressedListener): Boolean {
        return (activity as? ARequestActivity)?.removeListener(l) ?: false
    }

    override fun clearOnBackPressedListeners() {
        (activity as? ARequestActivity)?.clearOnBackPressedListeners()
    }

    /**
     * Narrows the host to ABaseActivity. Both a missing activity and any other activity type give
     * the no-op stub.
     */
    protected fun getBaseActivity(): IBaseActivity {
        return activity
            ?.let {
                when (it) {
                    is ABaseActivity -> it
                    else -> stubBaseActivity
                }
            }
            ?: stubBaseActivity
    }

    /**
     * Runs the runnable on the view's message queue. It returns false when no view exists, either
     * before onCreateView or after the view is destroyed.
     */
    fun post(runnable: Runnable): Boolean {
        return view?.post(runnable) ?: false
    }

    /**
     * Like post, but delayed by delayMillis. It also returns false while there is no view.
     */
    protected fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean {
        return view?.postDelayed(runnable, delayMillis) ?: false
    }

}

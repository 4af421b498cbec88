/*
 * Base Moxy activity that builds its content from a layout id or, by reflection, from a
 * view-binding class's static inflate(LayoutInflater). It then installs the optional toolbar as
 * the action bar. onCreate calls inject before the superclass onCreate. Every add and replace
 * overload fills in defaults and goes through one private commit. commit targets the default
 * containerId unless a container is passed, and refuses when there is no container or state is
 * already saved. The toast and toolbar helpers work on one kept Toast and on the support action
 * bar.
 */
package soft.eac.appmvptemplate.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding
import moxy.MvpAppCompatActivity

/**
 * Base activity: its view from a layout or a view-binding class, fragments in its container,
 * toolbar and toast helpers.
 */
abstract class ABaseActivity : MvpAppCompatActivity, IBaseActivity {
    /**
     * Layout set as the content in onCreate when no binding class is given; 0 means no content
     * view is set here.
     */
    @LayoutRes
    val layoutId: Int
    /**
     * Default fragment container for the overloads without a containerId; with 0, every such add
     * or replace returns false.
     */
    @IdRes
    val containerId: Int
    /**
     * Class whose static inflate(LayoutInflater) is called by reflection in onCreate; null for the
     * layout-id constructor.
     */
    private val viewBindingClass: Class<*>?
    private var isInjected = false
    /**
     * Last toast shown, kept so that a new message can cancel it.
     */
    private var toast: Toast? = null

    /**
     * The inflated binding, once onCreate has run with a binding class.
     */
    @get:JvmName("viewBindingInstance")
    var viewBinding: ViewBinding? = null
        private set

    /**
     * Layout-based constructor; both ids default to 0, which gives no content view set here and no
     * default container.
     */
    constructor(@LayoutRes layoutId: Int = 0, @IdRes containerId: Int = 0) : super() {
        this.layoutId = layoutId
        this.containerId = containerId
        this.viewBindingClass = null
    }

    /**
     * The class must declare a static inflate(LayoutInflater) that returns a ViewBinding, or
     * onCreate throws.
     */
    constructor(viewBinding: Class<*>, @IdRes containerId: Int = 0) : super() {
        this.layoutId = 0
        this.containerId = containerId
        this.viewBindingClass = viewBinding
    }

    /**
     * Animation resources for fragment transactions; the pop ones default to 0, which means no
     * animation when the back stack is popped.
     */
    class Animation(
        @AnimRes val enter: Int,
        @AnimRes val exit: Int,
        @AnimRes val popEnter: Int = 0,
        @AnimRes val popExit: Int = 0
    )

    companion object {
        @JvmStatic
        fun applyAnimation(transaction: FragmentTransaction, animation: Animation): FragmentTransaction =
            transaction.setCustomAnimations(animation.enter, animation.exit, animation.popEnter, animation.popExit)
    }

    /**
     * Hook that runs once, at the start of the first onCreate and before super.onCreate.
     */
    open fun inject() {
    }

    open fun provideToolbar(): Toolbar? = null

    /**
     * Throws IllegalStateException while no binding exists, that is with the layout-id constructor
     * or before onCreate. The cast to T is unchecked, so a wrong T fails only where the result is
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewBinding> getViewBinding(): T =
        viewBinding as? T ?: throw IllegalStateException("Need call constructor with define viewBinding type")

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag makes inject run at most once per instance.
        if (!isInjected) {
            isInjected = true
            inject()
        }
        super.onCreate(savedInstanceState)
        val bindingClass = viewBindingClass
        if (bindingClass != null) {
            // inflate is static, so it is invoked with a null receiver; the cast throws if the
            // result is not a ViewBinding.
            val binding = bindingClass.getDeclaredMethod("inflate", LayoutInflater::class.java)
                .invoke(null, layoutInflater) as ViewBinding
            viewBinding = binding
            setContentView(binding.root)
        } else if (layoutId != 0) {
            setContentView(layoutId)
        }
        // Runs after setContentView, so a toolbar taken from the content views is already
        // inflated.
        provideToolbar()?.let { setSupportActionBar(it) }
    }

    /**
     * Goes through the back-press dispatcher, so registered callbacks get the event before the
     * default back action.
     */
    override fun toBack() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun setFullScreen(state: Boolean) {
        if (state) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun showActionBar(state: Boolean) {
        // Does nothing when no action bar is set.
        supportActionBar?.apply { if (state) show() else hide() }
    }

    override fun showBackArrow(state: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(state)
    }

    override fun toast(stringId: Int) = toast(getString(stringId))

    override fun toast(stringId: Int, vararg args: Any) = toast(getString(stringId, *args))

    /**
     * Only the newest message shows: a toast still on screen is cancelled.
     */
    override fun toast(message: String) {
        toast?.cancel()
        toast = Toast.makeText(this, message, Toast.LENGTH_LONG).also { it.show() }
    }

    override fun setToolbarTitle(titleId: Int) = setToolbarTitle(getString(titleId))

    override fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }

    override fun clearToolbar() {
        supportActionBar?.title = null
    }

    /**
     * Overloads with an explicit container ignore the activity's containerId, and commit gives
     * them the class-name tag.
     */
    override fun add(containerId: Int, fragment: Fragment, backStack: Boolean) =
        commit(containerId, fragment, backStack, null, null, false)

    override fun add(containerId: Int, fragment: Fragment, backStack: Boolean, animation: Animation?) =
        commit(containerId, fragment, backStack, null, animation, false)

    /**
     * Overloads without a container use containerId and default to no back stack, no tag and no
     * animation.
     */
    override fun add(fragment: Fragment) = add(fragment, false, null, null)
    override fun add(fragment: Fragment, tag: String?) = add(fragment, false, tag, null)
    override fun add(fragment: Fragment, tag: String?, animation: Animation?) = add(fragment, false, tag, animation)
    override fun add(fragment: Fragment, animation: Animation?) = add(fragment, false, null, animation)
    override fun add(fragment: Fragment, backStack: Boolean) = add(fragment, backStack, null, null)
    override fun add(fragment: Fragment, backStack: Boolean, tag: String?) = add(fragment, backStack, tag, null)
    override fun add(fragment: Fragment, backStack: Boolean, animation: Animation?) = add(fragment, backStack, null, animation)
    override fun add(fragment: Fragment, backStack: Boolean, tag: String?, animation: Animation?) =
        commit(containerId, fragment, backStack, tag, animation, false)

    override fun replace(containerId: Int, fragment: Fragment, backStack: Boolean) =
        commit(containerId, fragment, backStack, null, null, true)

    override fun replace(containerId: Int, fragment: Fragment, backStack: Boolean, animation: Animation?) =
        commit(containerId, fragment, backStack, null, animation, true)

    override fun replace(fragment: Fragment) = replace(fragment, false, null, null)
    override fun replace(fragment: Fragment, tag: String?) = replace(fragment, false, tag, null)
    override fun replace(fragment: Fragment, tag: String?, animation: Animation?) = replace(fragment, false, tag, animation)
    override fun replace(fragment: Fragment, animation: Animation?) = replace(fragment, false, null, animation)
    override fun replace(fragment: Fragment, backStack: Boolean) = replace(fragment, backStack, null, null)
    override fun replace(fragment: Fragment, backStack: Boolean, tag: String?) = replace(fragment, backStack, tag, null)
    override fun replace(fragment: Fragment, backStack: Boolean, animation: Animation?) = replace(fragment, backStack, null, animation)
    override fun replace(fragment: Fragment, backStack: Boolean, tag: String?, animation: Animation?) =
        commit(containerId, fragment, backStack, tag, animation, true)

    /**
     * Checks the fragments currently added to the manager, whether or not they went through the
     * back stack.
     */
    override fun inBackStack(fragment: Fragment): Boolean =
        supportFragmentManager.fragments.contains(fragment)

    override fun <T> inBackStack(clazz: Class<T>): Boolean =
        supportFragmentManager.fragments.any { clazz.isInstance(it) }

    /**
     * Adds or replaces in the container (false with no container); the tag defaults to the
     * fragment's class name and also names the back stack entry.
     */
    private fun commit(
        containerId: Int,
        fragment: Fragment,
        backStack: Boolean,
        tag: String?,
        animation: Animation?,
        replace: Boolean
    ): Boolean {
        // Refusing once state is saved avoids the exception a commit throws at that point; the
        // caller sees false instead.
        if (containerId == 0 || supportFragmentManager.isStateSaved) return false
        // A fragment of class a.b.C with no tag gets a.b.C as both its tag and its back stack
        // name.
        val name = tag ?: fragment.javaClass.name
        supportFragmentManager.beginTransaction().apply {
            // The custom animations are set before the add or replace they apply to.
            animation?.let { applyAnimation(this, it) }
            if (replace) replace(containerId, fragment, name) else add(containerId, fragment, name)
            if (backStack) addToBackStack(name)
        }.commit()
        // true only means the transaction was scheduled; commit runs it asynchronously, so
        // inBackStack can still be false right after.
        return true
    }
}

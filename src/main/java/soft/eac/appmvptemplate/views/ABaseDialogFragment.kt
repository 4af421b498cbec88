/*
 * Builds a dialog fragment's content view in one of three ways: from a ViewBinding class whose
 * static inflate(LayoutInflater, ViewGroup, Boolean) is called by reflection, either at
 * construction when a context is given or in onCreateView; from a layout id; or by reusing a
 * binding already inflated. Scene calls are forwarded to a lazily created SceneTools, which reads
 * the container from provideSceneContainer. Toasts replace one another, so only the latest stays
 * on screen. A hide listener is told when the dialog is dismissed or cancelled.
 */
package soft.eac.appmvptemplate.views

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.fragment.app.FragmentManager
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.viewbinding.ViewBinding

import moxy.MvpAppCompatDialogFragment

/**
 * Base dialog fragment with view binding, scene and toast helpers
 */
abstract class ABaseDialogFragment : MvpAppCompatDialogFragment, ISceneTools {
    /**
     * Lazy because requireContext throws until the fragment is attached, so SceneTools is created
     * on the first scene call.
     */
    private val sceneToolsLazy = lazy {
        SceneTools(requireContext(), ::provideSceneContainer)
    }
    private val sceneTools: ISceneTools get() = sceneToolsLazy.value
    var onHideListener: IOnHideListener? = null
    private var toast: Toast? = null
    @LayoutRes
    val layoutId: Int
    /**
     * Null for the layout-id constructor, in which case onCreateView falls back to inflating
     * layoutId.
     */
    private val viewBindingClass: Class<*>?
    private var bindingInstance: ViewBinding? = null

    /**
     * The inflated binding, once the view is created.
     */
    @get:JvmName("viewBindingInstance")
    val viewBinding: ViewBinding? get() = bindingInstance

    /**
     * Throws only when no binding exists; because T is erased, a mismatched binding type shows up
     * as a ClassCastException where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewBinding> getViewBinding(): T =
        bindingInstance as? T
            ?: throw IllegalStateException("Need call constructor with define viewBinding type")

    /**
     * Runs after super() but before either secondary constructor body, so an inject override sees
     * layoutId and viewBindingClass not yet assigned.
     */
    init {
        inject()
    }

    @JvmOverloads
    constructor(@LayoutRes layoutId: Int = 0) : super() {
        this.layoutId = layoutId
        this.viewBindingClass = null
    }

    /**
     * With a context, the binding is inflated here with no parent, and onCreateView returns its
     * root instead of inflating again.
     */
    @JvmOverloads
    constructor(viewBinding: Class<*>, context: Context? = null) : super() {
        this.layoutId = 0
        this.viewBindingClass = viewBinding
        if (context != null) {
            bindingInstance = viewBinding
                .getDeclaredMethod(
                    "inflate",
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    java.lang.Boolean.TYPE
                )
                .invoke(null, LayoutInflater.from(context), null, false) as ViewBinding
        }
    }

    open fun inject() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Order is: the pre-inflated root, then a reflective inflate against the real container
        // without attaching, then layoutId.
        return bindingInstance?.root ?: viewBindingClass?.let {
            bindingInstance = it
                .getDeclaredMethod(
                    "inflate",
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    java.lang.Boolean.TYPE
                ).invoke(null, inflater, container, false) as ViewBinding
            bindingInstance?.root
        } ?: inflater.inflate(layoutId, container, false)
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        // After this, getViewBinding throws until onCreateView runs again, and even a binding
        // built in the constructor is re-inflated from the class.
        bindingInstance = null
    }

    @CallSuper
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onHideListener?.onHide(this)
    }

    @CallSuper
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // The listener is cleared before it is called, so if onDismiss runs afterwards it finds
        // null and the listener fires once.
        onHideListener?.let {
            onHideListener = null
            it.onHide(this)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // When the manager has already saved state, the show request is dropped without any error.
        if (!manager.isStateSaved) {
            super.show(manager, tag)
        }
    }

    @JvmOverloads
    fun visible(view: View?, state: Boolean = true) {
        view?.visibility = if (state) View.VISIBLE else View.GONE
    }

    /**
     * Show toast message
     *
     * @param stringId text resource
     */
    @UiThread
    fun toast(@StringRes stringId: Int) {
        context?.getString(stringId)?.let { toast(it) }
    }

    /**
     * Show toast message
     *
     * @param stringId text format resource
     */
    @UiThread
    fun toast(@StringRes stringId: Int, vararg args: Any) {
        context?.getString(stringId, *args)?.let { toast(it) }
    }

    /**
     * Show toast message
     *
     * @param message text to show
     */
    @UiThread
    @Synchronized
    fun toast(message: String) {
        val context = this.context ?: return
        // The previous toast is cancelled first, so repeated calls never queue up.
        var lastToast = this.toast
        if (lastToast != null) {
            this.toast = null
            lastToast.cancel()
        }

        lastToast = Toast.makeText(context, message, Toast.LENGTH_LONG)
        lastToast.show()
        this.toast = lastToast
    }

    /**
     * Subclasses that use scene methods must override this, because the default throws whenever it
     * is called.
     */
    override fun provideSceneContainer(): ViewGroup = throw IllegalStateException()

    override fun currentScene(): Scene? = sceneTools.currentScene()

    override fun onSceneEnter(@LayoutRes layoutId: Int, block: (View) -> Unit): Scene {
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

    /**
     * Returns this so the call can be chained after construction.
     */
    fun cancelable(value: Boolean): ABaseDialogFragment {
        this.isCancelable = value
        return this
    }

    interface IOnHideListener {
        fun onHide(fragment: ABaseDialogFragment)
    }
}

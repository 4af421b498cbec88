/*
 * Base custom view that owns a Moxy delegate. init() stores an optional parent delegate, then
 * creates and attaches the delegate; detaching from the window saves its state and detaches it.
 * The delegate is built on first use, so init() must come before any other use for the parent link
 * to apply.
 */
package info.talvelia.presentation.common

import android.content.Context
import android.util.AttributeSet

import androidx.viewbinding.ViewBinding

import moxy.MvpDelegate
import moxy.MvpView

import soft.eac.appmvptemplate.views.ABaseView

abstract class ABaseMvpFrameLayout : ABaseView, MvpView {
    private var mMvpDelegate: MvpDelegate<MvpView>? = null
    private var mParentDelegate: MvpDelegate<*>? = null

    constructor(binding: Class<out ViewBinding>, context: Context) : this(binding, context, null, 0)

    constructor(binding: Class<out ViewBinding>, context: Context, attrs: AttributeSet?) : this(
        binding, context, attrs, 0
    )

    constructor(binding: Class<out ViewBinding>, context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        binding, context, attrs, defStyleAttr
    )

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        getMvpDelegate().onSaveInstanceState()
        getMvpDelegate().onDetach()
    }

    fun init(parentDelegate: MvpDelegate<*>?) {
        mParentDelegate = parentDelegate
        getMvpDelegate().onCreate()
        getMvpDelegate().onAttach()
    }

    /**
     * The parent is linked only when the delegate is first created, keyed by this view's id as a
     * string; calling init() again once the delegate exists does not change its parent.
     */
    private fun getMvpDelegate(): MvpDelegate<MvpView> {
        if (mMvpDelegate == null) {
            mMvpDelegate = MvpDelegate<MvpView>(this)
            mParentDelegate?.let { mMvpDelegate!!.setParentDelegate(it, id.toString()) }
        }
        return mMvpDelegate!!
    }
}

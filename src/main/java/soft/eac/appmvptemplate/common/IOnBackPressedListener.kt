package soft.eac.appmvptemplate.common

/**
 * Returns true when it has handled the back press.
 */
fun interface IOnBackPressedListener {
    fun onBackPressed(): Boolean
}

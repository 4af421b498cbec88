/*
 * Keeps a host's back-press listeners, which can be listed, added, removed or all cleared.
 */
package soft.eac.appmvptemplate.common

interface IOnBackPressedProvider {
    fun getOnBackPressedListeners(): List<IOnBackPressedListener>
    fun addListener(l: IOnBackPressedListener): Boolean
    fun removeListener(l: IOnBackPressedListener): Boolean
    fun clearOnBackPressedListeners()
}

/*
 * Contract for setting and reading a list's refresh state and handling a refresh.
 */
package soft.eac.appmvptemplate.tools.list

interface IListRefreshTool {
    fun setRefreshing(state: Boolean)
    fun isRefreshing(): Boolean
    fun onRefresh()
}

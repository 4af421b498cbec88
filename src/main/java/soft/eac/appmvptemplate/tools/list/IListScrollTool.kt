package soft.eac.appmvptemplate.tools.list

interface IListScrollTool {
    fun onScrollUp()
    fun onScrollDown()
    fun releaseScroll()
    fun releaseScrollUp()
    fun releaseScrollDown()

    /**
     * How many items before the top edge the next load starts.
     */
    fun restCountUpViews(): Int = 5

    /**
     * How many items before the bottom edge the next load starts.
     */
    fun restCountDownViews(): Int = 5
}

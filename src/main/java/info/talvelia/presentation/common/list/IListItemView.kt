/*
 * Contract for a view that shows one list item of type D.
 */
package info.talvelia.presentation.common.list

interface IListItemView<D> {
    fun bind(item: D)
}
